/*
 * Drives the app once and leaves its output for a person to look at: nothing is asserted, so the
 * run fails only if starting the activity, drawing or writing the image throws. It reads whatever
 * collection folder the firestore.dir property names, or the default one when the property is
 * unset.
 */
package dratazo.in.setwallaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import dratazo.in.setwallaper.activity.MainActivity;

/**
 * Starts the app: MainActivity under Robolectric with the data in stubs/firestore. Prints the
 * toolbar title and each tile's title, and writes target/screen.png. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted to the main looper during setup() runs only here; without it the grid may
        // still be empty when printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toolbar: " + MainActivity.tvTitle.getText());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // getChildCount counts only the tile views currently laid out, so tiles beyond the screen
        // are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("tile: " + ((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on the window having been
        // measured and laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if the target folder does not
        // exist, the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
