// Stand-in for the support library's FragmentPagerAdapter: the pages a ViewPager shows, as
// fragments added through the given fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment of a page. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /** The title of a page; none by default. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * The fragment of a page as the pager shows it: the one the manager already holds under the
     * page's tag, as restored after the activity was recreated, or else getItem(position).
     */
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.Fragment held = manager.getManager().findFragmentByTag(tag(container.getId(), position));
        // Only finds or makes the fragment, and the ViewPager adds it; the library's
        // instantiateItem also attaches or adds it in a pending transaction.
        return held instanceof Fragment ? held : getItem(position);
    }

    /** The tag a page's fragment is added under. */
    public static String tag(int containerId, int position) {
        return "pager:" + containerId + ":" + position;
    }

    /** The manager the pages are added through. */
    public FragmentManager getManager() {
        return manager;
    }
}
