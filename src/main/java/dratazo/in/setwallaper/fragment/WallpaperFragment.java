/*
 * Shows the wallpapers of one category. It reads the Firestore "wallpaper" collection, keeps the
 * documents whose title matches the "category" argument ignoring case, and shows them through an
 * ImageAdapter in wallpaper mode, with the download icon shown and the title hidden. Tapping an
 * image opens SetWallpaperActivity with its URL, and the download icon queues the file with the
 * system DownloadManager. initView also takes over the back arrow on the shared MainActivity
 * toolbar, which pops this screen and restores the app-name toolbar.
 */
package dratazo.in.setwallaper.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import dratazo.in.setwallaper.Interface.ItemClickedListener;
import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.activity.MainActivity;
import dratazo.in.setwallaper.activity.SetWallpaperActivity;
import dratazo.in.setwallaper.adapter.ImageAdapter;
import dratazo.in.setwallaper.model.Data;
import dratazo.in.setwallaper.utility.Utility;

public class WallpaperFragment extends Fragment implements ItemClickedListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    public static CompositeDisposable compositeDisposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressLoader);
        initView();
        return view;
    }

    public void initView() {

        // Without arguments no query runs and the progress bar stays, but the back-arrow handler
        // below is still installed.
        if (getArguments() != null) {
            String category = getArguments().getString("category");
            if (Utility.isNetworkConnected(getActivity())) {
                // This list is filled only inside the callback, after the query completes.
                List<Data> imageModelList = new ArrayList<>();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                System.out.println("firebase db "+db.getFirestoreSettings());
                db.collection("wallpaper")
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                System.out.println("success");
                                if (task.getResult() != null) {
                                    // On success the bar is hidden only when a result exists; on
                                    // failure it is hidden in the else branch.
                                    progressBar.setVisibility(View.GONE);
                                    List<Data> imgList = task.getResult().toObjects(Data.class);
                                    for (int i = 0; i < imgList.size(); i++) {
                                        // A null title never matches; a document titled "Nature"
                                        // matches the category "nature".
                                        if (imgList.get(i).getTitle() != null && imgList.get(i).getTitle().equalsIgnoreCase(category)) {
                                            System.out.println("title ###"+imgList.get(i));
                                            imageModelList.add(imgList.get(i));
                                        }
                                    }
                                    // An empty list still installs an adapter, which leaves the
                                    // grid empty.
                                    callToAdapter(imageModelList);
                                }
                            } else {
                                System.out.println("Failed ########");
                                progressBar.setVisibility(View.GONE);
                                Exception e = task.getException();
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

        //Back Arrow Clicked
        MainActivity.toolbar.setNavigationOnClickListener(view -> {
                // The FragmentManager runs popBackStack asynchronously, so the title and toolbar
                // are reset right away while the category screen comes back.
                getFragmentManager().popBackStack();
            MainActivity.tvTitle.setText(R.string.app_name);
            // Setting the toolbar as the action bar again clears the title and turns off the home
            // and up arrow that CategoryWallFragment turned on.
            setToolbar(MainActivity.toolbar);
        });
    }

    private void setToolbar(Toolbar toolbar) {
        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(null);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void callToAdapter(List<Data> imageModels) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // false selects wallpaper mode: download icon shown, title hidden.
        ImageAdapter imageAdapter = new ImageAdapter(getActivity(),imageModels,false, this);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void isItemClicked(String tag,String image_url) {
        Intent intent = new Intent(getActivity(), SetWallpaperActivity.class);
        // The adapter has already rewritten an http scheme in this URL to https.
        intent.putExtra("image_url",image_url);
        startActivity(intent);
    }

    @Override
    public void imgDownloadClicked(String imageUrl) {
        callToDownload(imageUrl);
    }

    private void callToDownload(String image_url) {
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(image_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Either Wi-Fi or mobile data may be used, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading " + System.currentTimeMillis() + "_image.jpg");
        request.setDescription("Downloading " + System.currentTimeMillis() + "_image.jpg");
        request.setVisibleInDownloadsUi(true);
        // The file is saved in an MkWallpaper subfolder of the public Downloads folder, named with
        // the current time in milliseconds followed by "_image.jpg"; the title, description and
        // path each read the clock separately.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/MkWallpaper//" + System.currentTimeMillis() + "_image.jpg");
        // enqueue returns at once, and the system download service carries out the transfer.
        downloadManager.enqueue(request);
    }
}
