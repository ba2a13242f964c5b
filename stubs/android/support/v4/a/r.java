// Stand-in for the support library's fragment pager adapter (short name r): the pages a ViewPager
// shows, as fragments added through the given fragment manager.
package android.support.v4.a;

import android.app.Fragment;
import android.view.ViewGroup;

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

    /**
     * The fragment of a page as the pager shows it (instantiateItem): the one the manager already
     * holds under the page's tag, as restored after the activity was recreated, or else a(position).
     */
    public Object a(ViewGroup container, int position) {
        Fragment held = manager.getManager().findFragmentByTag(tag(container.getId(), position));
        return held instanceof i ? held : a(position);
    }

    /** The tag a page's fragment is added under. */
    public static String tag(int containerId, int position) {
        return "pager:" + containerId + ":" + position;
    }

    /** The manager the pages are added through. */
    public n getManager() {
        return manager;
    }
}
