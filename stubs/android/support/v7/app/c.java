// Stand-in for the support library's activity base (short name c), on android.app.Activity
// through AppCompatActivity: fragment manager, action bar and toolbar access.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    /** The activity's fragment manager. */
    public n f() {
        return new n(getFragmentManager());
    }

    /** The action bar, or null when the activity has none. */
    public a g() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    /** Uses the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
