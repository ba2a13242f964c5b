// Stand-in for the support library's ViewPager, on FrameLayout: shows the fragments of a pager
// adapter (r) one at a time inside itself, adding and showing the shown page, hiding the others
// within the offscreen limit and detaching those further off, through the adapter's fragment
// manager. No swipe paging.
package android.support.v4.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.a.i;
import android.support.v4.a.r;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /** Page listener: b(position) when a page is selected. */
    public interface j {
        void b(int position);
    }

    private final List<j> listeners = new ArrayList<>();
    private r adapter;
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

    public void setAdapter(r adapter) {
        this.adapter = adapter;
        current = 0;
        showCurrent();
    }

    public r getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.b() || item == current)
            return;
        current = item;
        showCurrent();
        for (j listener : new ArrayList<>(listeners))
            listener.b(item);
    }

    public void a(j listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        FragmentManager manager = adapter.getManager().getManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int p = 0; p < adapter.b(); p++) {
            i page = (i) adapter.a(this, p);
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
                    transaction.add(getId(), page, r.tag(getId(), p));
            } else if (page.isAdded() && !page.isDetached() && Math.abs(p - current) > limit) {
                transaction.detach(page);
            } else if (page.isAdded() && !page.isHidden()) {
                transaction.hide(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
