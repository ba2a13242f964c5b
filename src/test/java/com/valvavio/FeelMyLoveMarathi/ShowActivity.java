/*
 * Prints a picture of MainActivity as Robolectric lays it out. After FeedServer starts, each tab
 * is clicked in turn and the main looper is idled until that tab's list shows items or five
 * seconds pass. The item counts are gathered during this tour. The first tab is then reselected,
 * so the view tree dumped next shows the starting screen. The counts and every request FeedServer
 * recorded are printed after the tree. find() locates the shown list, and dump() prints the tree
 * recursively with one indent per depth.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import feedserver.FeedServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a regular test (its name does not match Surefire's patterns): run by {@link ShowMain}. Starts
 * the feed stand-in and MainActivity, shows each tab in turn while its first page loads, then
 * prints the view tree with its texts and the number of items each feed shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowActivity {

    @Test
    public void show() throws Exception {
        System.out.println("== feed stand-in at " + FeedServer.start());
        // Try-with-resources closes the controller after printing, which tears the activity down.
        try (ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ViewGroup tabs = activity.findViewById(com.valvavio.dearjanu.R.id.tab_layout);
            ViewGroup pager = activity.findViewById(com.valvavio.dearjanu.R.id.viewpager);
            StringBuilder counts = new StringBuilder();
            for (int t = 0; t < tabs.getChildCount(); t++) {
                tabs.getChildAt(t).performClick();
                RecyclerView list = null;
                // Polls for at most five seconds per tab. A tab whose list never shows an item is
                // reported with the E() of the last list found, or 0 when no list was found.
                for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idle(); // deliver Volley's answers
                    list = find(pager);
                    // E() above 0 is taken as the first page having arrived.
                    if (list != null && list.getLayoutManager().E() > 0) break;
                    Thread.sleep(50);
                }
                // One more idle delivers anything queued after the last poll before the count is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                counts.append("   ").append(((TextView) tabs.getChildAt(t)).getText()).append(": ")
                        .append(list == null ? 0 : list.getLayoutManager().E()).append(" items\n");
            }
            tabs.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== view tree of " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView(), 0);
            System.out.println("== items each feed shows\n" + counts);
            System.out.println("== requests the feed stand-in got");
            for (String r : new java.util.ArrayList<>(FeedServer.REQUESTS)) System.out.println("   " + r);
        }
    }

    /** The shown page's list: the one RecyclerView under the pager that is attached and visible. */
    private static RecyclerView find(View v) {
        // isShown() is true only when the view and all its ancestors are visible and attached, so
        // the pager's hidden pages are skipped.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first: the first shown RecyclerView in child order is returned.
                RecyclerView r = find(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                // getResourceEntryName throws a RuntimeException for an id that is not in the
                // resources, such as one generated at runtime; the hex id is printed instead.
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = "0x" + Integer.toHexString(v.getId());
            }
            sb.append(" id=").append(name);
        }
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        // Visible views get no marker; the others are labelled gone or invisible.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        // Bounds are printed as left,top then widthxheight, for example [0,56 1080x1704].
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
