/*
 * Drives SearchSubsActivity and checks what it requests from FeedServer. The screen is reached
 * either from MainActivity's menu dialog or started directly with the static searchQuery. setUp
 * clears FeedServer.REQUESTS, so the request counts and prefix matches in a test see only that
 * test's traffic. Lists are found with shownList(), which waits for the pager's visible page.
 * Progress is awaited with Wait.until, because pages arrive asynchronously and are delivered on
 * the main looper.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;
import com.valvavio.dearjanu.R;
import feedserver.FeedServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search screen reached from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Prefix of a recorded search feed request. The tests match the number after key=, for example
     * 0 for the first titles page and 1071 for the picture page requested after scrolling.
     */
    private static final String FEED = "POST /h/search/images/chyr/feed?key=";

    @Before
    public void setUp() throws Exception {
        FeedServer.start();
        // REQUESTS holds everything FeedServer has seen, so it is cleared to make counts per test.
        FeedServer.REQUESTS.clear();
    }

    @Test
    public void searchFromMainScreenShowsBothTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 1 opens the dialog whose EditText takes the query.
        shadowOf(main).clickMenuItem(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("night");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the search asynchronously, so the test waits for an intent to
        // appear before taking it.
        Wait.until("search started", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent MainActivity started, so the query reaches it the
        // way the app passes it.
        SearchSubsActivity search = Robolectric.buildActivity(SearchSubsActivity.class, intent).setup().get();

        assertEquals("night", search.getActionBar().getTitle());
        ViewGroup tabs = search.findViewById(R.id.tab_layout);
        assertEquals("Pictures", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("Titles", ((TextView) tabs.getChildAt(1)).getText());

        RecyclerView pictures = shownList(search);
        // The first page brings E() to 50. Scrolling to position 49, the last of that page, must
        // load another page and bring it to 100.
        Wait.until("first page", () -> pictures.getLayoutManager().E() == 50);
        pictures.scrollToPosition(49);
        Wait.until("next page", () -> pictures.getLayoutManager().E() == 100);
        // The page loaded by scrolling is requested with key 1071.
        assertTrue(requests().anyMatch(r -> r.startsWith(FEED + "1071&")));

        tabs.getChildAt(1).performClick();
        RecyclerView titles = shownList(search);
        assertTrue(titles != pictures);
        Wait.until("titles named night", () -> titles.getLayoutManager().E() == 20);
        // The first titles request uses key 0 and carries the dialog's query as q=night.
        assertTrue(requests().anyMatch(r -> r.startsWith(FEED + "0&") && r.contains("&q=night")));
        tabs.getChildAt(0).performClick();
        // Both picture pages are still there right after switching back (no wait, E() is 100), so
        // the tab switch must not reload them.
        assertEquals(100, shownList(search).getLayoutManager().E());

        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the navigation button, and
        // afterwards the screen must be finishing.
        for (int c = 0; c < toolbar.getChildCount(); c++)
            if (toolbar.getChildAt(c) instanceof ImageButton) toolbar.getChildAt(c).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void noQueryDefaultsToMorning() {
        // searchQuery is static. Setting it to null tests the default, which is morning both in
        // the title and in the titles request.
        SearchSubsActivity.searchQuery = null;
        SearchSubsActivity search = Robolectric.buildActivity(SearchSubsActivity.class).setup().get();
        assertEquals("morning", search.getActionBar().getTitle());
        ((ViewGroup) search.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Wait.until("titles", () -> requests().anyMatch(r -> r.contains("&q=morning")));
    }

    /** Also after the screen is recreated (as on rotation), when the pager shows the restored fragments. */
    @Test
    public void reselectingTitlesRefreshesThem() {
        // Each request carrying q=Love counts once. The totals 1 to 4 trace, in order: first load,
        // reselect, recreation, and reselect after recreation.
        SearchSubsActivity.searchQuery = "Love";
        ActivityController<SearchSubsActivity> search = Robolectric.buildActivity(SearchSubsActivity.class).setup();
        View titlesTab = ((ViewGroup) search.get().findViewById(R.id.tab_layout)).getChildAt(1);
        titlesTab.performClick();
        Wait.until("titles", () -> requests().filter(r -> r.contains("&q=Love")).count() == 1);
        titlesTab.performClick();
        Wait.until("refresh", () -> requests().filter(r -> r.contains("&q=Love")).count() == 2);
        // recreate() rebuilds the activity. The restored Titles page requests again by itself,
        // which brings the count to 3.
        search.recreate();
        Wait.until("restored titles", () -> requests().filter(r -> r.contains("&q=Love")).count() == 3);
        // Looked up again because recreation replaced the view tree.
        titlesTab = ((ViewGroup) search.get().findViewById(R.id.tab_layout)).getChildAt(1);
        // Two clicks add exactly one request, which shows that reselecting still refreshes once
        // the pager shows restored fragments.
        titlesTab.performClick();
        titlesTab.performClick();
        Wait.until("refresh after recreation", () -> requests().filter(r -> r.contains("&q=Love")).count() == 4);
    }

    @Test
    public void offlineSearchAsksForConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the screen sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchSubsActivity.searchQuery = "Love";
        Robolectric.buildActivity(SearchSubsActivity.class).setup();
        // A condition that is already true idles the looper once, which delivers the toast posted
        // during setup.
        Wait.until("idle", () -> true);
        assertEquals("Please, Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // While offline, no search feed request may have been sent.
        assertTrue(requests().noneMatch(r -> r.startsWith(FEED)));
    }

    private static java.util.stream.Stream<String> requests() {
        // Copied before streaming, so a request recorded while the stream runs does not disturb
        // it.
        return new java.util.ArrayList<>(FeedServer.REQUESTS).stream();
    }

    /** The list of the page the pager shows. */
    private static RecyclerView shownList(SearchSubsActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // A one-element array lets the lambda store the page it finds, because a lambda can only
        // capture effectively final locals.
        View[] page = new View[1];
        Wait.until("page", () -> {
            // If several children are visible, the last one wins.
            for (int c = 0; c < pager.getChildCount(); c++)
                if (pager.getChildAt(c).getVisibility() == View.VISIBLE) page[0] = pager.getChildAt(c);
            return page[0] != null;
        });
        // The page is either the RecyclerView itself or a layout holding one with id
        // recycler_view.
        return page[0] instanceof RecyclerView ? (RecyclerView) page[0] : page[0].findViewById(R.id.recycler_view);
    }
}
