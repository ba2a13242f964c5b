// Stand-in for the support library's FragmentManager, wrapping android.app.FragmentManager.
package android.support.v4.app;

/**
 * Has none of the library's transaction or lookup methods, only the wrapped framework manager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The framework manager that does the work. */
    public android.app.FragmentManager getManager() {
        return manager;
    }
}
