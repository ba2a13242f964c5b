/*
 * Runs MainActivity under Robolectric against FeedServer, which records every request line it
 * receives in REQUESTS. Each test notes the size of REQUESTS before it acts, then uses Wait.until
 * to wait for the expected request lines or item counts after that index. Tabs are chosen by
 * clicking the children of the tab layout and idling the main looper. Each fragment's items are
 * read by reflection from its one List field, so the checks follow the data the fragment really
 * holds. Network state is set on the shadowed ConnectivityManager before MainActivity is built,
 * because the fragments are expected to skip requests while offline.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valvavio.FeelMyLoveMarathi.Fragments.ImageFeedFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.ImageFeedFragment2;
import com.valvavio.FeelMyLoveMarathi.Fragments.RankedImageFeedFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.SortedFeedFragment;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.dearjanu.R;

import feedserver.FeedServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's four feed tabs, their paging, refresh and reselect, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Expected requests are built as path + "?key=" + key + PKG + "&ydir=" + ..., and awaitRequest
     * compares whole lines. A single changed or reordered query part therefore makes a wait time
     * out instead of matching.
     */
    private static final String IMG = "/chD/images/yr/feed", PIC = "/h/images/Trending/feed",
            VID = "/vd/videos/yr/feed", PKG = "&pkg=com.valvavio.dearjanu";
    /**
     * Set by start; tab, tabView, list and pull all read it, so start must run before any of them.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // REQUESTS is not cleared here, so every test counts from the list's current size rather
        // than from zero.
        FeedServer.start();
    }

    @Test
    public void appStartsWithFourFeedsShowingFirstPagesAndMenuReachesScreens() {
        // from is taken before the activity is built, so the first-page requests of all four tabs
        // fall after it.
        int from = start(true);
        // Indexed by tab. Tabs 0, 2 and 3 send key=0, ydir=0 and r=7, 3 or 4. Tab 1 sends
        // ydir=guest and cat=All with no r.
        String[] firstPages = {IMG + "?key=0" + PKG + "&ydir=0&r=7", PIC + "?key=0" + PKG + "&ydir=guest&cat=All",
                VID + "?key=0" + PKG + "&ydir=0&r=3", VID + "?key=0" + PKG + "&ydir=0&r=4"};
        for (int t = 0; t < 4; t++) {
            Fragment f = tab(t);
            // Selecting the tab first makes its fragment the visible one, so its view gets
            // created.
            Wait.until("first page of tab " + t, () -> items(f).size() == 50);
            awaitRequest(from, "POST " + firstPages[t]);
            FeedItem top = items(f).get(0);
            // Tabs 0 and 1 load /media/p<id>.jpg and tabs 2 and 3 load /media/t<id>.jpg. For
            // example, a top item with id 2001 on tab 2 must produce GET /media/t2001.jpg.
            awaitRequest(from, "GET /media/" + (t < 2 ? "p" : "t") + top.getId() + ".jpg"); // its card's picture
        }
        // A RoboMenu lets onCreateOptionsMenu inflate into a menu whose items the test can index.
        Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        String[] screens = {"Activities.InstaDownloadActivity", "Activities.InstaDpActivity", "Activities.schatDpActivity"};
        // Items 1 to 3 map to screens[m - 1]. getNextStartedActivity also removes the intent it
        // returns, so each round sees only the activity its own item started.
        for (int m = 1; m < 4; m++) {
            activity.onOptionsItemSelected(menu.getItem(m));
            assertEquals("com.valvavio.FeelMyLoveMarathi." + screens[m - 1],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the search item (menu.getItem(0)) is SearchTest's
    }

    /**
     * On each tab: scrolling to the end asks for the page after the last item's key and appends it,
     * reselecting the tab scrolls to the top, pulling down asks for items newer than the top one and
     * puts them on top. Cards is used last, after it was hidden behind the other tabs.
     */
    @Test
    public void feedsPageRefreshAndScrollToTopThroughMainActivity() {
        start(true);
        for (int t : new int[]{1, 2, 3, 0}) {
            Fragment f = tab(t);
            Wait.until("first page of tab " + t, () -> items(f).size() == 50);
            FeedItem last = items(f).get(49);
            // Taken after the first page arrived, so only the paging request is looked for.
            int from = FeedServer.REQUESTS.size();
            scroll(list(), 49);
            // Tabs 0 and 3 page from the last item's cursor and tabs 1 and 2 from its url. All use
            // ydir=1 except tab 1, which keeps ydir=guest.
            String[] scrolled = {IMG + "?key=" + last.getCursor() + PKG + "&ydir=1&r=7",
                    PIC + "?key=" + last.getUrl() + PKG + "&ydir=guest&cat=All",
                    VID + "?key=" + last.getUrl() + PKG + "&ydir=1&r=3",
                    VID + "?key=" + last.getCursor() + PKG + "&ydir=1&r=4"};
            awaitRequest(from, "POST " + scrolled[t]);
            Wait.until("next page appended on tab " + t, () -> items(f).size() > 50);
            // The next page continues downward by id. If the last item of the first page has id
            // 1051, item 50 must have id 1050.
            assertEquals(last.getId() - 1, items(f).get(50).getId());

            tabView(t).performClick(); // reselect
            Wait.until("top of tab " + t, () -> ((AbsListView) list().getChildAt(0)).getFirstVisiblePosition() == 0);

            FeedItem top = items(f).get(0);
            // only videos are added: others' tests count on the stand-in's images
            int newest = t >= 2 ? FeedServer.add(true, "new on tab " + t, "fresh") : top.getId();
            from = FeedServer.REQUESTS.size();
            pull();
            if (t == 1)
                continue; // Pictures (Trending) refreshes nothing
            // The key array is indexed by t. Its entry for tab 1 is empty and never used, because
            // tab 1 has already continued.
            String key = t == 2 ? top.getUrl() : top.getCursor();
            awaitRequest(from, "POST " + (t == 0 ? IMG : VID) + "?key=" + key + PKG + "&ydir=0&r=" + new String[]{"7", "", "3", "4"}[t]);
            Wait.until("newer item on top of tab " + t, () -> items(f).get(0).getId() == newest);
            // Assumes consecutive ids. With top 2050 and newest 2051, the old top must now sit at
            // index 1; on tab 0, where newest equals top, it must stay at index 0.
            assertEquals(top.getId(), items(f).get(newest - top.getId()).getId());
        }
    }

    /** Fewer than 50 items never page (grid and list); a second scroll while loading asks nothing more. */
    @Test
    public void pagingNeedsFiftyItemsAndOneRequestAtATime() {
        // Starting offline keeps MainActivity's own first-page requests from going out, so the
        // lists start empty and fill only from the hand-made loads below.
        start(false);
        ImageFeedFragment cards = (ImageFeedFragment) tab(0);
        RankedImageFeedFragment videos = (RankedImageFeedFragment) tab(2);
        SortedFeedFragment trending = (SortedFeedFragment) tab(3);
        network(true);
        int from = FeedServer.REQUESTS.size();
        // These direct calls give a 29-item card page, a 10-item video page and a full 50-item
        // trending page.
        cards.loadFeed(IMG.substring(1), "1030", 0, "1");
        videos.fetchFeedPage(VID.substring(1), FeedServer.BASE + "media/v2011.mp4", 0, "1", "3");
        trending.loadFeed(VID.substring(1), "0", 0, "0", "4");
        Wait.until("short pages and a full one", () -> items(cards).size() == 29 && items(videos).size() == 10
                && items(trending).size() == 50);
        // Scrolling to the last item of a short page must not send a page request.
        for (int t : new int[]{0, 2}) {
            tab(t);
            scroll(list(), items(tab(t)).size() - 1);
        }
        tab(3);
        String last = items(trending).get(49).getCursor();
        // Both scrolls reach the end before the main looper delivers any answer, so the second one
        // happens while the first page request is still open.
        scrollNow(list(), 48);
        scrollNow(list(), 49);
        Wait.until("next page", () -> items(trending).size() > 50);
        List<String> asked = feedRequests(from);
        // Three direct loads plus exactly one page request for trending.
        assertEquals(asked.toString(), 4, asked.size());
        assertEquals("POST " + VID + "?key=" + last + PKG + "&ydir=1&r=4", asked.get(3));
    }

    /**
     * Fragments made together each keep their sort: the sort code each video feed sends for the sorts
     * MainActivity does not use, and Pictures' other mode, which pages on by the number of items shown.
     */
    @Test
    public void sortCodesFollowSortType() {
        // A bare Activity hosts the fragments, so every request comes from the fragments
        // themselves and none from MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] cases = {
                {RankedImageFeedFragment.newInstance("All", "Trending"), VID + "?key=0" + PKG + "&ydir=0&r=2"},
                {RankedImageFeedFragment.newInstance("All", "Latest"), VID + "?key=0" + PKG + "&ydir=0&r=1"},
                {SortedFeedFragment.newInstance("All", "Popular"), VID + "?key=0" + PKG + "&ydir=0&r=5"},
                {SortedFeedFragment.newInstance("All", "Latest"), VID + "?key=0" + PKG + "&ydir=0&r=1"},
                {ImageFeedFragment2.newInstance("All", "guest", "Latest"), "/hSP/images/yr/feed?key=0" + PKG + "&ydir=0"}};
        int from = FeedServer.REQUESTS.size();
        // All five are added with commitNow before any wait, so their first-page requests are all
        // open together.
        for (Object[] c : cases)
            host.getFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) c[0]).commitNow();
        for (Object[] c : cases) {
            awaitRequest(from, "POST " + c[1]);
            Wait.until("page shown", () -> items(c[0]).size() == 50);
        }
        // cases[4] is ImageFeedFragment2 in its "Latest" mode. Its next page key is 50, the number
        // of items shown, not a key taken from an item.
        Fragment pictures = (Fragment) cases[4][0];
        int last = items(pictures).get(49).getId();
        from = FeedServer.REQUESTS.size();
        // Its list is found through its own view, because list() only searches MainActivity's
        // fragments.
        scroll((RecyclerView) pictures.getView().findViewById(R.id.recycler_view), 49);
        awaitRequest(from, "POST /hSP/images/yr/feed?key=50" + PKG + "&ydir=0");
        Wait.until("next page", () -> items(pictures).size() == 100);
        assertEquals(last - 1, items(pictures).get(50).getId());
    }

    /** A tab whose view is rebuilt (detached and attached again) keeps its list in the pull-to-refresh layout. */
    @Test
    public void rebuiltFeedViewKeepsPullToRefresh() {
        start(true);
        for (int t : new int[]{1, 2, 3, 0}) {
            Fragment f = tab(t);
            Wait.until("first page of tab " + t, () -> items(f).size() == 50);
            // Detach followed by attach destroys and recreates the fragment's view. pull() then
            // relies on the rebuilt list's parent being the SwipeRefreshLayout again.
            activity.getFragmentManager().beginTransaction().detach(f).commitNow();
            activity.getFragmentManager().beginTransaction().attach(f).commitNow();
            assertTrue(f.getView() instanceof SwipeRefreshLayout);
            int from = FeedServer.REQUESTS.size();
            pull();
            if (t != 1) // Pictures (Trending) refreshes nothing
                Wait.until("refresh of tab " + t, () -> feedRequests(from).size() == 1);
        }
    }

    /** Offline: no tab asks anything, on showing or on pull; Pictures' page fetch says so in a toast. */
    @Test
    public void offlineMakesNoRequest() {
        // Every feed request after from is counted at the end, so the offline showing and pulling
        // must add none.
        int from = start(false);
        for (int t : new int[]{1, 2, 3, 0}) {
            tab(t);
            pull();
        }
        ((ImageFeedFragment2) tab(1)).fetchFeedPage("hSP/images/yr/feed", 0, 0, "0");
        assertEquals("Please, Check Internet Connection", ShadowToast.getTextOfLatestToast());
        network(true);
        tab(0);
        pull(); // refreshing an empty list fills it with the first page
        Fragment cards = tab(0);
        Wait.until("first page by refresh", () -> items(cards).size() == 50);
        // The refresh's key=0, ydir=0 page must be the only feed request of the whole test.
        assertEquals(List.of("POST " + IMG + "?key=0" + PKG + "&ydir=0&r=7"), feedRequests(from));
    }

    // --- helpers ---

    private int start(boolean online) {
        // Network must be set before setup, because building MainActivity already starts the
        // first-page loads.
        network(online);
        int from = FeedServer.REQUESTS.size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return from;
    }

    /**
     * A null active network counts as offline; a connected Wi-Fi network counts as online.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private View tabView(int t) {
        return ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(t);
    }

    /** Taps tab t (when not selected) and returns its fragment. */
    private Fragment tab(int t) {
        // Clicking an already selected tab would reselect it and scroll it to the top, so only
        // unselected tabs are clicked. Idling then runs the fragment switch.
        if (!tabView(t).isSelected())
            tabView(t).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the first visible fragment; at most one is expected to be shown at a time.
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f.isVisible())
                return f;
        throw new AssertionError("no page shown");
    }

    /** The shown page's list. */
    private RecyclerView list() {
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f.isVisible())
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError("no page shown");
    }

    private static void scroll(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling lets scroll listeners run and delivers any answers already posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Scrolls and lays the list out at once, without running the main looper (no answer is delivered). */
    private static void scrollNow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Measures and lays out the first child at its current size without the looper, so the
        // scroll takes effect at once.
        View l = rv.getChildAt(0);
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
    }

    /** Pull-to-refresh on the shown page: a drag down from the top of its list. */
    private void pull() {
        // The RecyclerView's parent is the SwipeRefreshLayout that handles the drag.
        View swipe = (View) list().getParent();
        long t = SystemClock.uptimeMillis();
        // Each row is {action, y}, all sent at x 100 with the same time t. The drag goes down 280
        // pixels, from y 20 to y 300.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}};
        for (float[] m : moves)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], 100, m[1], 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void awaitRequest(int from, String line) {
        // Checks the whole span after from, so other requests in between do not matter.
        Wait.until(line, () -> received(from).contains(line));
    }

    /** The requests since from, copied whole first: the server thread adds to the list meanwhile. */
    private static List<String> received(int from) {
        List<String> all = new ArrayList<>(FeedServer.REQUESTS);
        return all.subList(from, all.size());
    }

    /**
     * Keeps only lines containing "/feed?", so picture loads and other requests stay out of the
     * counts.
     */
    private static List<String> feedRequests(int from) {
        List<String> feeds = new ArrayList<>();
        for (String r : received(from))
            if (r.contains("/feed?"))
                feeds.add(r);
        return feeds;
    }

    /** The fragment's list of feed items (its one List field). */
    @SuppressWarnings("unchecked")
    private static List<FeedItem> items(Object fragment) {
        try {
            // Only fields declared on the fragment's own class whose type is exactly List are
            // searched. A list declared in a superclass, or typed as ArrayList, ends in "no item
            // list".
            for (Field f : fragment.getClass().getDeclaredFields())
                if (f.getType() == List.class) {
                    f.setAccessible(true);
                    return (List<FeedItem>) f.get(fragment);
                }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no item list");
    }
}
