/*
 * Starts the preview screen with an image URL on a local MockWebServer, presses its button and
 * polls for the toast that the worker thread posts back. Robolectric's WallpaperManager shadow
 * then shows what was set: nothing after a 404, and after a real PNG a bitmap with the sent width
 * and colour. A second test checks that the clock stops writing once the activity is destroyed.
 */
package dratazo.in.setwallaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import dratazo.in.setwallaper.activity.SetWallpaperActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Job 7: the preview shows the clock, and its button sets the wallpaper fetched from a server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperActivityTest {

    /**
     * Returns the latest toast text after the press, or null if none arrived within the polling
     * time.
     */
    private static String pressSetWallpaper(String imageUrl) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallpaperActivity.class)
                .putExtra("image_url", imageUrl);
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock must read two digits, colon, two digits as soon as the screen is up, for
        // example 09:05.
        assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        // Cleared so a toast from an earlier call cannot end the wait below.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSetWallpaper).performClick();
        // The wallpaper is set on another thread that posts its toast to the main looper, so this
        // sleeps and idles until a toast appears: up to 1000 rounds of 10 ms, about 10 seconds.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void buttonSetsFetchedImageAsWallpaper() throws Exception {
        // A 4 by 3 bitmap filled with opaque green, encoded as PNG for the server to send.
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // Glide fetches the same URL for the preview, so each request gets an answer by path.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Only /a.png answers with the PNG; /missing.png and any other path get 404.
                    return request.getPath().equals("/a.png")
                            ? new MockResponse().setBody(new Buffer().write(png.toByteArray()))
                            : new MockResponse().setResponseCode(404);
                }
            });
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

            // The 404 makes openStream throw, so the activity's catch builds the error toast and
            // sets nothing.
            assertTrue(pressSetWallpaper(server.url("/missing.png").toString()).startsWith("Could not set wallpaper"));
            // Checked before the success case, so a later bitmap cannot be mistaken for one set by
            // the failed press.
            assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

            assertEquals("Wallpaper set", pressSetWallpaper(server.url("/a.png").toString()));
            Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertNotNull(wallpaper);
            // Width 4 and the green pixel show the wallpaper is the decoded PNG itself.
            assertEquals(4, wallpaper.getWidth());
            assertEquals(0xFF00FF00, wallpaper.getPixel(0, 0));
        }
    }

    @Test
    public void clockStopsWhenScreenCloses() {
        // No intent extra, so the URL is null; only the clock is under test here.
        ActivityController<SetWallpaperActivity> controller = Robolectric.buildActivity(SetWallpaperActivity.class).setup();
        TextView clock = controller.get().findViewById(R.id.tvTime);
        // After destroy the clock must not write again; any update still scheduled would overwrite
        // the text during the two seconds idled below.
        controller.destroy();
        clock.setText("closed");
        // idleFor advances the looper's clock and runs everything due within two seconds,
        // including any delayed clock update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("closed", clock.getText().toString());
    }
}
