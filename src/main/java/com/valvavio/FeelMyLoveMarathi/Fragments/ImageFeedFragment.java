/*
 * Shows feed items from a server in a two-column staggered grid and fills that list by three
 * routes that all end in loadFeed. s() loads a first page when the list is empty, the scroll
 * listener appends a page once the end of a list of at least 50 items is in view, and onRefresh
 * asks for items relative to the top item and inserts them at position 0. The items list created
 * in a(Bundle) is the same object the adapter is built over, so a(Bundle) has to run before the
 * view method, and each response mutates that list before passing the changed range to the
 * adapter. The loading flag is set when a request is queued and cleared by both Volley callbacks,
 * which keeps the scroll listener from queueing another page meanwhile.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedImageAdapter;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.MainActivity;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFeedFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, MainActivity.MainTabListener, Observer {


    public static final String TAG = "a";
    /**
     * Static, so one value is shared by every instance; t() sets it to "All".
     */
    public static String category = "";
    // recycler view kept across view recreation
    View view;
    boolean firstLoad = true;
    /**
     * A value of 1 marks a refresh; the scroll listener and s() use 0. loadFeed's parameter of the
     * same name shadows this field, so the response handler sees the value passed at call time.
     */
    public int page;
    private RecyclerView recyclerView;
    private FeedImageAdapter adapter;
    /**
     * Created in a(Bundle) and handed to the adapter; every change in the response handler is
     * followed by an adapter call for the changed range.
     */
    private List<FeedItem> items;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True from queueing a request until its response or error arrives; onRefresh and s() also
     * force it false.
     */
    private boolean loading = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Reset on every scroll so a page requested here goes down the append path even after
            // a refresh left the field at 1.
            page = 0;
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)
                    StaggeredGridLayoutManager.class.cast(recyclerView.getLayoutManager());

            int visibleItemCount = layoutManager.u();
            int totalItemCount = layoutManager.E();

            int[] firstVisibleItems = layoutManager.a((int[]) null);
            int firstVisibleItem = firstVisibleItems[0];

            // A page is requested only when no request is pending, the list holds at least 50
            // items and the end is in view. Example: totalItemCount 50, visibleItemCount 6 and
            // firstVisibleItem 43 give 49 >= 49, so it loads; at firstVisibleItem 42 the sum is 48
            // and nothing happens. A list shorter than 50 is never extended by scrolling.
            if (!loading) {
                // near the end of the list: load the next page
                if ((firstVisibleItem + visibleItemCount >= totalItemCount - 1) && firstVisibleItem >= 0
                        && totalItemCount >= 50) {

                    int itemCount = items.size();
                    // The last item's cursor becomes lastId, and ydir is "1", unlike the "0" that
                    // s() and onRefresh send.
                    String lastItemId = items.get(itemCount - 1).getCursor();
                    loadFeed("chD" + ImageFeedFragment.this.a(R.string.TAG_pt) + "yr"
                            + ImageFeedFragment.this.a(R.string.TAG_IMGNFRSH), lastItemId, page, "1");
                }
            }
        }
    };

    /**
     * Returns true only when there is an active network that reports itself connected; loadFeed
     * sends nothing otherwise and leaves loading untouched.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) k().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static ImageFeedFragment newInstance(String catType) {
        ImageFeedFragment fragment = new ImageFeedFragment();
        return fragment;
    }

    /**
     * Inflates the layout, finds the refresh layout and the recycler, and returns the refresh
     * layout rather than the inflated root, so that is the view f() later detaches.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        d(true);
        // Setup runs only on the first call. Later calls return the cached refresh layout, which
        // f() has detached from its old parent.
        if (view == null) {
            // attachToRoot is false, so the tree is not added to container here; the caller
            // attaches the returned view.
            View rootView = inflater.inflate(R.layout.fragment_recycler_card_fragment, container, false);

            view = rootView.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            // The spinner cycles through these four colours, two of them repeated.
            refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark,
                    R.color.colorPrimary, R.color.colorPrimaryDark);
            // A swipe gesture calls onRefresh on this fragment.
            refreshLayout.setOnRefreshListener(this);

            // If no recycler is found, view stays null, so the next call inflates again.
            if (view != null) {
                // Set the adapter
                recyclerView = (RecyclerView) view;
                recyclerView.setHasFixedSize(true);
                // Registered once, since this block runs only while view is null.
                recyclerView.addOnScrollListener(scrollListener);
                firstLoad = false;

                // The adapter gets the list object itself, so later changes to items are what it
                // shows.
                adapter = new FeedImageAdapter(j(), items);
                adapter.c();
                StaggeredGridLayoutManager gaggeredGridLayoutManager =
                        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(gaggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
            return refreshLayout;
        }
        return refreshLayout;
    }

    /**
     * Makes a new empty items list and sets page to 0 before any view exists.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // This lookup is replaced by the recycler found in the view method's setup.
        recyclerView = (RecyclerView) k().findViewById(R.id.recycler_view);
        items = new ArrayList<FeedItem>();
        page = 0;
    }

    /**
     * Builds the URL by concatenating a base resource, fnct, a key resource, lastId, a parameter
     * name resource followed by "=" and the package name, then ydir and a fixed r=7, and POSTs it
     * with no body. page picks how the response is merged: 1 prepends, anything else appends to a
     * non-empty list or fills an empty one.
     */
    public void loadFeed(String fnct, final String lastId, final int page, final String ydir) {
        if (isNetworkAvailable()) {
            loading = true;
            String baseURl = a(R.string.valvavio) + fnct + a(R.string.ramkey) + lastId + "&" +
                    a(R.string.TAG_zuujh)
                    + getPackageParam() + "&ydir=" + ydir + "&r=7";

            // Filled by the response handler; final so the callbacks can read it.
            final ArrayList<FeedItem> newItems = new ArrayList<FeedItem>();
            JsonObjectRequest jsObjRequest =
                    new JsonObjectRequest(Request.Method.POST, baseURl, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {

                                    if (response.toString() != null) {
                                        try {
                                            // A missing "feed" array or a missing key in any entry
                                            // throws JSONException; the items parsed before that
                                            // point stay in newItems and are still merged below.
                                            JSONArray feed = response.getJSONArray("feed");

                                            // looping through all feed items
                                            for (int i = 0; i < feed.length(); i++) {
                                                JSONObject feedObj = (JSONObject) feed.getJSONObject(i);

                                                FeedItem item = new FeedItem();
                                                item.setId(Integer.valueOf(feedObj.getString("id")));
                                                item.setName(feedObj.getString("name"));
                                                item.setStatus(feedObj.getString("status"));
                                                item.setImage(feedObj.getString("image"));
                                                item.setProfilePic(feedObj.getString("profilePic"));
                                                item.setTimeStamp(feedObj.getString("timeStamp"));
                                                item.setUrl(feedObj.getString("url"));

                                                newItems.add(item);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Example of the append path: with 50 items and 20 new
                                        // ones, currentItemPos is 50 and adapter.a gets 50 and 20.
                                        if (page == 1) {
                                            items.addAll(0, newItems);
                                            adapter.a(0, newItems.size());
                                            // After a refresh the grid is scrolled back to the
                                            // top, where the new items were put.
                                            recyclerView.smoothScrollToPosition(0);
                                        } else if (items.size() > 0) {
                                            // Read before addAll so it is the index of the first
                                            // new item.
                                            final int currentItemPos = items.size();
                                            items.addAll(newItems);
                                            // The adapter call is posted to the recycler's message
                                            // queue and so runs later on the UI thread, after
                                            // items already holds the new entries.
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.a(currentItemPos, newItems.size());
                                                }
                                            });
                                        } else {
                                            // Empty list: its content is replaced by the new items
                                            // and adapter.c() is called instead of passing a
                                            // range.
                                            items.clear();
                                            items.addAll(newItems);
                                            adapter.c();
                                        }
                                    }
                                    // Cleared after every response, whether or not it parsed.
                                    loading = false;

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the list is left as it was; only the flag is cleared so
                            // scrolling can request again.
                            loading = false;
                        }
                    });

            // longer timeout for the request
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The policy above waits 120000 ms for the first attempt and allows 2 retries with
            // Volley's default backoff multiplier. The queue tag "IndImgFr" is shared with
            // SortedFeedFragment.
            ApplicationContext.getInstance().addToRequestQueue(jsObjRequest, "IndImgFr");
        }
    }


    /**
     * Yields "=" plus the package name; loadFeed puts it straight after a resource string to form
     * one name=value pair.
     */
    public String getPackageParam() {
        return "=" + k().getPackageName();
    }

    @Override
    public void scrollToTop() {
        // Skipped when the fragment isn't visible.
        if (isVisible())
            recyclerView.scrollToPosition(0);
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * A view can have only one parent, and Android throws when a child that still has one is added
     * again, so the cached refresh layout is removed from its container here for a() to return it
     * next time.
     */
    @Override
    public void f() {
        super.f();
        // detach the cached view so it can be attached again
        if (view != null) {
            ViewGroup parent = (ViewGroup) refreshLayout.getParent();
            if (parent != null) {
                parent.removeView(refreshLayout);
            }
        }
    }


    /**
     * Resets paging and the loading flag, then loads a first page with lastId "0" and ydir "0"
     * only when the list exists and is empty, so coming back to the fragment keeps items already
     * shown.
     */
    @Override
    public void s() {
        super.s();
        page = 0;
        loading = false;
        if (items != null && items.size() <= 0)
            loadFeed("chD" + a(R.string.TAG_pt) + "yr" + a(R.string.TAG_IMGNFRSH), "0", page, "0");
    }

    @Override
    public void t() {
        super.t();
        // category is static, so this changes it for every instance.
        category = "All";
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Sets page to 1 so the response is prepended, and uses the top item's cursor as lastId, or
     * "0" when the list is empty or null.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loading = false;
        String lastItemId = "0";

        if (items != null && items.size() > 0) {
            FeedItem item = items.get(0);
            item.getId();
            lastItemId = item.getCursor();
        }
        loadFeed("chD" + a(R.string.TAG_pt) + "yr" + a(R.string.TAG_IMGNFRSH), lastItemId, page, "0");
        // The spinner is stopped after a fixed 2000 ms whether or not the response has arrived.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000L);
    }
}
