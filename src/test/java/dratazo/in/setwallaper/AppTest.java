/*
 * Checks the app's screens end to end under Robolectric: each test starts MainActivity on its own
 * wallpaper.json in a temporary folder, taps views inside the grid and then reads the toolbar,
 * toasts, dialogs, started intents and DownloadManager requests. The data is chosen so that
 * category de-duplication, case-insensitive matching and the http to https rewrite each get a
 * case. Every tap is followed by idling the main looper, since fragment changes and loaded results
 * arrive through posted work.
 */
package dratazo.in.setwallaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import dratazo.in.setwallaper.activity.MainActivity;
import dratazo.in.setwallaper.activity.SetWallpaperActivity;
import dratazo.in.setwallaper.fragment.CategoryWallFragment;
import dratazo.in.setwallaper.fragment.WallpaperFragment;
import dratazo.in.setwallaper.utility.Utility;

/** Jobs 1 to 6, 8 and 11, from MainActivity as the app starts, on data that each test writes. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so no test sees
     * another's file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void writeData() throws Exception {
        // FirebaseFirestore reads this property when each instance is created, so it has to be set
        // before start(); failedReadHidesLoaderAndTells overrides it with a missing folder.
        System.setProperty("firestore.dir", folder.getRoot().getPath());
        // Four documents: Nature twice, nature once, Cars once. Data equality by exact title
        // leaves three categories, Nature, nature and Cars; the Nature screen, ignoring case,
        // shows three wallpapers. The first URL is http with http also in its path, so only the
        // scheme should change.
        Files.writeString(new File(folder.getRoot(), "wallpaper.json").toPath(), "["
                + "{\"title\":\"Nature\",\"image_url\":\"http://host/http/a.jpg\"},"
                + "{\"title\":\"Cars\",\"image_url\":\"https://host/c.jpg\"},"
                + "{\"title\":\"nature\",\"image_url\":\"https://host/b.jpg\"},"
                + "{\"title\":\"Nature\",\"image_url\":\"https://host/d.jpg\"}]");
    }

    @After
    public void clearData() {
        // Cleared so a later test in the same JVM, even in another class, does not read this
        // test's folder.
        System.clearProperty("firestore.dir");
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work posted during setup(), such as the loaded result and fragment commits,
        // finish before a test inspects the screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Order follows the adapter's list; startShowsOneTitledTilePerCategory sorts the result
        // before comparing, so it does not depend on that order.
        for (int i = 0; i < grid().getChildCount(); i++) {
            titles.add(((TextView) grid().getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return titles;
    }

    private void tap(int tile, int view) {
        // performClick runs the listener at once; idle() then runs any fragment transaction or
        // other work it posted.
        grid().getChildAt(tile).findViewById(view).performClick();
        idle();
    }

    private void openNature() {
        // If no tile reads exactly Nature, indexOf gives -1, getChildAt(-1) returns null and the
        // test stops with a NullPointerException.
        tap(titles().indexOf("Nature"), R.id.imageView);
    }

    private static int visibility(View tile, int view) {
        return tile.findViewById(view).getVisibility();
    }

    @Test
    public void startShowsOneTitledTilePerCategory() {
        start();
        assertEquals("Mk HDwallpaper", MainActivity.tvTitle.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLoader).getVisibility());
        List<String> titles = titles();
        // String order is case-sensitive and uppercase sorts before lowercase, so the sorted list
        // is Cars, Nature, nature.
        titles.sort(null);
        assertEquals(List.of("Cars", "Nature", "nature"), titles);
        // Category tiles show the title and hide the download icon; wallpaper tiles in the next
        // test reverse both.
        assertEquals(View.VISIBLE, visibility(grid().getChildAt(0), R.id.textView));
        assertEquals(View.GONE, visibility(grid().getChildAt(0), R.id.img_download));
    }

    @Test
    public void categoryShowsItsWallpapersIgnoringCase() {
        start();
        openNature();
        assertTrue(Utility.getCurrentFragment(activity) instanceof WallpaperFragment);
        // Nature, nature and the second Nature: matching ignores case and keeps the duplicate
        // title that the category list dropped.
        assertEquals(3, grid().getChildCount());
        // INVISIBLE rather than GONE, so the hidden title still takes up its space in the tile.
        assertEquals(View.INVISIBLE, visibility(grid().getChildAt(0), R.id.textView));
        assertEquals(View.VISIBLE, visibility(grid().getChildAt(0), R.id.img_download));
        assertEquals("Nature", MainActivity.tvTitle.getText().toString());
        // The up arrow is controlled by the action bar's DISPLAY_HOME_AS_UP flag.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void backArrowReturnsToCategories() {
        start();
        openNature();
        // The toolbar's up button is an ImageButton child; clicking every ImageButton found
        // reaches it without knowing its id.
        for (int i = 0; i < MainActivity.toolbar.getChildCount(); i++) {
            if (MainActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                MainActivity.toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(Utility.getCurrentFragment(activity) instanceof CategoryWallFragment);
        assertEquals("Mk HDwallpaper", MainActivity.tvTitle.getText().toString());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Both the flag and the toolbar's navigation icon have to be cleared on return.
        assertNull(MainActivity.toolbar.getNavigationIcon());
    }

    @Test
    public void offlineShowsToastAndFetchesNothing() {
        start();
        // The network is removed after start, so the category list still loads, but the Nature
        // screen's fetch sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openNature();
        assertTrue(Utility.getCurrentFragment(activity) instanceof WallpaperFragment);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // A null adapter shows nothing was fetched or bound, not merely an empty list.
        assertNull(grid().getAdapter());

        // Reset so the next check proves a new toast on going back, not the one from opening
        // Nature.
        ShadowToast.reset();
        activity.onBackPressed();
        idle();
        assertTrue(Utility.getCurrentFragment(activity) instanceof CategoryWallFragment);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(grid().getAdapter());
    }

    @Test
    public void failedReadHidesLoaderAndTells() {
        // A folder that does not exist, so reading wallpaper.json fails and the returned Task
        // fails.
        System.setProperty("firestore.dir", new File(folder.getRoot(), "missing").getPath());
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressLoader).getVisibility());
        // Only the prefix is checked; the text after it is not.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load wallpapers: "));
        assertNull(grid().getAdapter());
    }

    @Test
    public void backAsksBeforeExitOnlyOnCategories() {
        start();
        openNature();
        activity.onBackPressed();
        idle();
        assertTrue(Utility.getCurrentFragment(activity) instanceof CategoryWallFragment);
        // Back from a wallpaper screen returns to categories without any dialog; only the next
        // back asks.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // getLatestDialog gives the most recently shown dialog, so each back press below is read
        // from its own dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and keeps the activity; the positive button below
        // finishes it.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperTileOpensPreviewWithHttpsScheme() {
        start();
        openNature();
        tap(0, R.id.imageView);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), started.getComponent().getClassName());
        // Only the leading http becomes https; the http in the path stays.
        assertEquals("https://host/http/a.jpg", started.getStringExtra("image_url"));
    }

    @Test
    public void downloadIconEnqueuesRequest() {
        start();
        openNature();
        tap(0, R.id.img_download);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, so a single tap enqueues a single download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://host/http/a.jpg", shadowOf(request).getUri().toString());
        String file = new File(shadowOf(request).getDestination().getPath()).getPath();
        // The destination must end in Download/MkWallpaper/, then a run of digits, then
        // _image.jpg; the path is the failure message, so a mismatch shows the actual name.
        assertTrue(file, file.matches(".*/Download/MkWallpaper/\\d+_image\\.jpg"));
    }

    @Test
    public void spacingGivesEverySide() {
        Rect outRect = new Rect();
        // Null parent, view and state are passed, so the decoration has to fill all four sides
        // from its constructor value alone: 8 gives Rect(8, 8, 8, 8).
        new Utility.SpacesItemDecoration(8).getItemOffsets(outRect, null, null, null);
        assertEquals(new Rect(8, 8, 8, 8), outRect);
    }
}
