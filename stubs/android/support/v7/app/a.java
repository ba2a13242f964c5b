// Stand-in for the support library's action bar (short name a), over android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Elevation. */
    public void a(float elevation) {
        bar.setElevation(elevation);
    }

    /** Home button enabled. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Display home as up. */
    public void a(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
