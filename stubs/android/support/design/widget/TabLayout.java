// Stand-in for the design library's TabLayout, on LinearLayout: a row of clickable tab TextViews,
// one per page of a ViewPager, kept in step with the pager.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the tabs out in a plain row, with no horizontal scrolling and no indicator line; the
 * library's TabLayout is a HorizontalScrollView and draws an indicator under the selected tab.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Carries only its position; the library's Tab also has text, an icon and select().
     */
    public static class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private ViewPager pager;
    private ColorStateList colors;
    /**
     * Starts at 0, which is MODE_SCROLLABLE, whereas the library's TabLayout defaults to
     * MODE_FIXED.
     */
    private int mode;
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Tabs wrap their titles. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tabs share the width. */
    public static final int MODE_FIXED = 1;

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs)
            tab.view.setLayoutParams(tabParams());
    }

    /** Text colours of the unselected and the selected tabs. */
    public void setTabTextColors(int normalColor, int selectedColor) {
        colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs)
            tab.view.setTextColor(colors);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** One tab per page, titled by the adapter; tapping a tab selects its page and back. */
    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            final int position = p;
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(p));
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            if (colors != null)
                view.setTextColor(colors);
            view.setOnClickListener(v -> select(position, true));
            tabs.add(new Tab(p, view));
            addView(view, tabParams());
        }
        if (pager != viewPager)
            viewPager.addOnPageChangeListener(position -> select(position, false));
        pager = viewPager;
        select(viewPager.getCurrentItem(), false);
    }

    private LayoutParams tabParams() {
        return mode == MODE_FIXED ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void select(int position, boolean tapped) {
        if (position < 0 || position >= tabs.size())
            return;
        if (position == selected) {
            if (tapped && listener != null)
                listener.onTabReselected(tabs.get(position));
            return;
        }
        int old = selected;
        selected = position;
        for (Tab tab : tabs)
            tab.view.setSelected(tab.position == position);
        if (listener != null) {
            if (old >= 0)
                listener.onTabUnselected(tabs.get(old));
            listener.onTabSelected(tabs.get(position));
        }
        if (pager != null)
            pager.setCurrentItem(position);
    }
}
