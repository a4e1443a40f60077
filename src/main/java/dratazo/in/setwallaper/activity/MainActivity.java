/*
 * Holds the app's screens as fragments in content_frame, starting with a CategoryWallFragment on a
 * fresh launch. The toolbar and its title view are set up here and kept in static fields that
 * other code and the tests read. Back on the category screen asks before leaving the app; on any
 * other fragment it takes the normal way.
 */
package dratazo.in.setwallaper.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dratazo.in.setwallaper.R;
import dratazo.in.setwallaper.fragment.CategoryWallFragment;
import dratazo.in.setwallaper.utility.Utility;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so these point at the views of the most recently created MainActivity; a second
     * instance overwrites them.
     */
    public static Toolbar toolbar;
    public static TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        setSupportActionBar(toolbar);
        // The title shows in tvTitle, not as the action bar's own title.
        setTitle(null);
        // Only on a fresh start: after recreation the fragment manager restores its own fragment,
        // and replacing it here would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CategoryWallFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // On other fragments super.onBackPressed pops the back stack, or finishes the activity
        // when the stack is empty.
        if (Utility.getCurrentFragment(this) instanceof CategoryWallFragment) {
            Utility.showAppExitAlert(this);
        } else {
            super.onBackPressed();
        }
    }
}
