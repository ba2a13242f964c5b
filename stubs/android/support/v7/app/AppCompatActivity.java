// Stand-in for the support library's AppCompatActivity, on android.app.Activity: fragment manager,
// action bar and toolbar access. The lifecycle methods are inherited unchanged (still protected).
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Builds a new wrapper on each call, whereas the library returns the same manager every
        // time.
        return new FragmentManager(getFragmentManager());
    }

    /** The action bar, or null when the activity has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Uses the toolbar as this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
