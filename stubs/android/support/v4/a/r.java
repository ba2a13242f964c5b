// Stand-in for the support library's fragment pager adapter (short name r): the pages a ViewPager
// shows, as fragments added through the given fragment manager.
package android.support.v4.a;

public abstract class r {
    private final n manager;

    public r(n manager) {
        this.manager = manager;
    }

    /** The fragment of a page. */
    public abstract i a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The title of a page; none by default. */
    public CharSequence c(int position) {
        return null;
    }

    /** The manager the pages are added through. */
    public n getManager() {
        return manager;
    }
}
