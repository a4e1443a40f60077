/*
 * Shows the wallpaper category grid. It reads every document of the Firestore "wallpaper"
 * collection, removes duplicates, and hands the result to an ImageAdapter in category mode, with
 * titles shown and the download icon hidden. Tapping a cell replaces this screen with a
 * WallpaperFragment whose "category" argument is the tapped title, and switches the shared
 * MainActivity toolbar to a back arrow with that title. The query runs from both onCreateView and
 * onResume, so each return to the screen fetches the data again and installs a fresh adapter.
 */
package dratazo.in.setwallaper.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dratazo.in.setwallaper.Interface.ItemClickedListener;
import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.activity.MainActivity;
import dratazo.in.setwallaper.adapter.ImageAdapter;
import dratazo.in.setwallaper.model.Data;
import dratazo.in.setwallaper.utility.Utility;

public class CategoryWallFragment extends Fragment implements ItemClickedListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Cleared and then disposed in onDestroy.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wallpaper_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressLoader);
        initView();
        return view;
    }


    public void initView() {
        // With no connection only a toast is shown, and the progress bar stays visible.
        if (Utility.isNetworkConnected(getActivity())) {
            System.out.println("initial ######");
            // A new list is made on each call, so a repeated initView never adds to the previous
            // run's items.
            List<Data> imageModelList = new ArrayList<>();
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            System.out.println("firebase db "+db.getFirestoreSettings());
            db.collection("wallpaper")
                    .get()
                    .addOnCompleteListener(task -> {
                        // The bar is hidden before the outcome is checked, so it disappears on
                        // success and on failure alike.
                        progressBar.setVisibility(View.GONE);
                        if (task.isSuccessful()) {
                            System.out.println("success");
                            if (task.getResult() != null) {
                                System.out.println("Result = " + task.getResult());
                                List<Data> imgList = task.getResult().toObjects(Data.class);
                                // drop duplicate entries
                                Set<Data> data = new HashSet<>(imgList);
                                System.out.println("before set ### "+imgList);
                                System.out.println("after set ### "+data);
                                // HashSet iteration order is unspecified, so the grid order need
                                // not follow the document order; which entries count as duplicates
                                // depends on Data's equals and hashCode.
                                imageModelList.addAll(data);
                                callToAdapter(imageModelList);
                            }
                        } else {
                            System.out.println("Failed ########");
                            Exception e = task.getException();
                            // A failed task that carries no exception shows nothing to the user.
                            if (e != null) {
                                System.out.println("Failed 2 ### " +e.getMessage());
                                Utility.showToast(getActivity(), getResources().getString(R.string.load_failed, e.getMessage()));
                            }
                        }
                    });
        }
        else {
            Utility.showToast(getActivity(),getResources().getString(R.string.no_internet));
        }
    }

    public void callToAdapter(List<Data> imageModels) {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // true selects category mode in the adapter, and this fragment receives the taps.
        ImageAdapter imageAdapter = new ImageAdapter(getActivity(), imageModels,true, this);
        recyclerView.setAdapter(imageAdapter);
    }


    @Override
    public void isItemClicked(String tag, String image_url) {
        // The tag is the tapped item's title; WallpaperFragment compares it, ignoring case, with
        // each document's title to build its list.
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category",tag);
        wallpaperFragment.setArguments(bundle);
        Utility.getReplaceFragments(getActivity(),wallpaperFragment,"wallpaper");
        // MainActivity's static toolbar and title view are changed here; WallpaperFragment's
        // back-arrow handler sets them back to the app name.
        MainActivity.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        MainActivity.tvTitle.setText(tag);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void imgDownloadClicked(String imageUrl) {
        // Only logs, since the download icon is hidden in category mode.
        Log.i("clicked","imgDownloadClicked: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("isDisposal","onDestroy: "+compositeDisposable.isDisposed());
        // clear() disposes the held items but leaves the container usable; dispose() then marks it
        // terminated, so it cannot be reused after onDestroy.
        compositeDisposable.clear();
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
}
