// Stand-in for the support library's fragment manager (short name n), wrapping
// android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class n {
    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** The framework manager that does the work. */
    public FragmentManager getManager() {
        return manager;
    }
}
