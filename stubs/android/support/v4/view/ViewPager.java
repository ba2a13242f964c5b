// Stand-in for the support library's ViewPager, on FrameLayout: shows the fragments of a pager
// adapter one at a time inside itself, adding and showing the shown page, hiding the others
// within the offscreen limit and detaching those further off, through the adapter's fragment
// manager. No swipe paging.
package android.support.v4.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /** Page listener: told when a page is selected. */
    public interface OnPageChangeListener {
        /**
         * The only callback here; the library's listener also has onPageScrolled and
         * onPageScrollStateChanged.
         */
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;
    private int limit = 1;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pages' container id; the layout's id is kept so restored pages find it again.
        if (getId() == NO_ID)
            setId(generateViewId());
    }

    /** Pages within the limit of the shown one are hidden (views kept); those further off are detached. */
    public void setOffscreenPageLimit(int limit) {
        this.limit = Math.max(1, limit);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        showCurrent();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // An item out of range is ignored here, whereas the library clamps it to the first or last
        // page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == current)
            return;
        current = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners))
            listener.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        FragmentManager manager = adapter.getManager().getManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int p = 0; p < adapter.getCount(); p++) {
            Fragment page = (Fragment) adapter.instantiateItem(this, p);
            if (page.isAdded() && !page.isDetached() && page.getView() == null) {
                post(this::showCurrent); // restored with the activity; its view is made when it starts
                return;
            }
            if (p == current) {
                if (page.isHidden())
                    transaction.show(page);
                if (page.isDetached())
                    transaction.attach(page);
                else if (!page.isAdded())
                    transaction.add(getId(), page, FragmentPagerAdapter.tag(getId(), p));
            } else if (page.isAdded() && !page.isDetached() && Math.abs(p - current) > limit) {
                transaction.detach(page);
            } else if (page.isAdded() && !page.isHidden()) {
                // Pages within the limit are hidden here; the library keeps them attached and laid
                // out beside the current page.
                transaction.hide(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
