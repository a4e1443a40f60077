/*
 * Static helpers for screens: a clock text that refreshes itself on the main loop until its view
 * detaches, fragment swapping inside the content_frame container with back-stack entries, a
 * connectivity check, a confirmation dialog that closes the app's task, and equal spacing around
 * list items. The helpers keep no state between calls, so they can be called in any order.
 */
package dratazo.in.setwallaper.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.activity.MainActivity;

public class Utility {

    private static int LENGTH = 4;
    private static int RANGE = 9;
    private static String getCurrentTime() {
        Date dateTime = Calendar.getInstance().getTime();
        // The "hh" pattern gives 12-hour hours with no AM/PM marker, so 14:05 shows as 02:05.
        DateFormat time = new SimpleDateFormat("hh:mm");
        return time.format(dateTime);
    }

    public static void showToast(Context context,String message){
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    public static void updateTime(TextView textView){
        // A Handler built without a Looper uses the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // Refreshes the clock text every second
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                textView.setText(getCurrentTime());
                // Reposting itself schedules the next tick one second later, which keeps the loop
                // going until the callback is removed.
                handler.postDelayed(this,1000);
            }
        };
        // The refresh ends when the view leaves its window, as its screen closes or is recreated.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                handler.removeCallbacks(updater);
            }
        });
        // A zero delay shows the time at once instead of after the first second.
        handler.postDelayed(updater,0);
    }

    public static void getReplaceFragments(FragmentActivity activity, Fragment fragment, String fragmentName){
        // The replace removes whatever fragment is in content_frame and adds the new one, and the
        // back-stack entry lets Back undo the swap; commit is scheduled, not immediate, so
        // getCurrentFragment called right after may still return the old fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,fragment).addToBackStack(fragmentName).commit();


    }
    public static Fragment getCurrentFragment(FragmentActivity activity){
        // Returns null when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as connected, so true can come before
            // traffic is possible.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }


    @SuppressLint("NewApi")
    public static void showAppExitAlert(Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setMessage("Do you want to exit ?");
        alertBuilder.setPositiveButton("Yes", (dialog, which) -> {
            // Only MainActivity closes its task; from any other activity, Yes just dismisses the
            // dialog.
            if (activity instanceof MainActivity){
                activity.finishAffinity();
            }
        });
        alertBuilder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        alertBuilder.create().show();
    }



    /**
     * Every item gets the space on all four sides, so neighbours end up twice the space apart: 8
     * px gives 16 px between items but 8 px at the list edges.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

}
