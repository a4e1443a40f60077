/*
 * Shows a center-cropped Glide preview of one image URL beside a clock, with a button that fetches
 * the same URL again and hands the stream to WallpaperManager. The fetch and set run on a new
 * worker thread, and the outcome, success or the exception's message, comes back as a toast posted
 * to the main thread. Each press starts its own thread, so two quick presses set the wallpaper
 * twice.
 */
package dratazo.in.setwallaper.activity;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.utility.Utility;

/**
 * Previews the wallpaper at the "image_url" extra under a running clock, and sets it.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        // Null when the extra is missing; Glide then shows no image, and a press fails inside the
        // try because new URL(null) throws, ending in the error toast.
        String image_url = getIntent().getStringExtra("image_url");
        ImageView imageView = findViewById(R.id.imageView);
        Glide.with(this)
                .load(image_url)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
        // SetWallpaperActivityTest checks this clock reads two digits, colon, two digits and stops
        // changing once the activity is destroyed.
        Utility.updateTime(findViewById(R.id.tvTime));
        findViewById(R.id.btnSetWallpaper).setOnClickListener(v -> setWallpaper(image_url));
    }

    /**
     * Fetches the image off the main thread, sets it, then reports on the main thread.
     */
    private void setWallpaper(String image_url) {
        new Thread(() -> {
            String message;
            // try-with-resources closes the stream whether setStream succeeds or throws.
            try (InputStream in = new URL(image_url).openStream()) {
                WallpaperManager.getInstance(this).setStream(in);
                message = "Wallpaper set";
            } catch (Exception e) {
                message = "Could not set wallpaper: " + e.getMessage();
            }
            // Copied into an effectively final local, because the lambda below cannot capture
            // message, which is assigned on two paths.
            String result = message;
            runOnUiThread(() -> Utility.showToast(this, result));
        }).start();
    }
}
