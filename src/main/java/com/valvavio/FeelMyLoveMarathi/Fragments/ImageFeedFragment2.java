/*
 * Shows a scrolling list of feed items that are fetched as JSON with Volley and appended to, or
 * put in front of, one shared list that the adapter also holds. The sort read from the arguments
 * picks the request: "Trending" goes through fetchFeedByCategory, keyed by the last item's url and
 * sending the static userName and category, while any other sort goes through fetchFeedPage, keyed
 * by an item count. The override s() starts the first load when the list is empty, the scroll
 * listener loads more near the end, and onRefresh asks for items to put at the top. The loading
 * flag is set while a request is open and blocks scroll-driven loads until the response or error
 * clears it. The progress dialog is shared by both fetch paths and by f().
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavio.FeelMyLoveMarathi.Activities.ReaderSubsActivity;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.MainActivity;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedImageAdapter;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below that are static are shared by every instance; each newInstance call overwrites
 * the values that all of them read when building a request. sortType is each instance's own, read
 * from its arguments.
 */
public class ImageFeedFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ReaderSubsActivity.ReaderSubsTabListener, MainActivity.MainTabListener, Observer {
    public static final String TAG = "f";
    /**
     * Sent in the Trending request URL; s() replaces a null value with "R" before loading.
     */
    public static String category = "All";
    public static String userName = "guest";
    /**
     * Compared case-insensitively with "Trending"; every other value, including an unexpected one,
     * takes the fetchFeedPage path.
     */
    public String sortType;
    public static int itemWidth;
    /**
     * Passed to the fetch methods as the offset and as the revert flag: the scroll listener and
     * s() set it to 0 so new items are appended, and onRefresh sets it to 1 so fetchFeedPage puts
     * them at the top.
     */
    public int pageIndex;
    boolean firstCreate = true;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FeedImageAdapter adapter;
    /**
     * Created in a(Bundle) and never reassigned, only cleared and refilled, because the adapter is
     * built with this same reference; it must exist before the view is built or the adapter gets
     * null.
     */
    private List<FeedItem> feedItems;
    public ProgressDialog progressDialog;
    View rootView;
    /**
     * True from the start of a request until its response or error handler runs; s() and onRefresh
     * also clear it, so a load can start while an earlier one is still open.
     */
    private boolean loading = false;
    int page = 1;
    /**
     * Starts the next page when the user scrolls close to the end of the list and no load is in
     * flight.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Forces the append path, so a page loaded by scrolling never goes to the top even if
            // a refresh left the index at 1.
            pageIndex = 0;
            LinearLayoutManager mLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            int visibleItemCount = mLayoutManager.u();
            int totalItemCount = mLayoutManager.E();
            int pastVisiblesItems = mLayoutManager.l();
            if (!loading) {
                // With 5 visible from first index 44 out of 50, 5 + 44 = 49 >= 50 - 1, so the load
                // fires one item before the very end.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 1) {
                    if (pastVisiblesItems >= 0) {
                        // A list counting fewer than 50 items does not load more by scrolling, so
                        // a short first page stays as it is until a refresh.
                        if (totalItemCount >= 50) {
                            // The held count is also the offset for the non-Trending request, and
                            // the last held item supplies the Trending key; the list is non-empty
                            // here because the count check passed.
                            int fIndex = feedItems.size();
                            FeedItem item = feedItems.get(fIndex - 1);
                            // The url of the last item is the key sent for the next Trending page;
                            // the other sorts ask from the number of items already shown.
                            String id = item.getUrl();
                            if (sortType.equalsIgnoreCase("Trending")) {
                                fetchFeedByCategory(id, pageIndex, userName);
                            } else {
                                // Example: with 50 items held the request asks from offset 50 with
                                // revert 0 and yDir "0", so the answer is appended after position
                                // 49.
                                fetchFeedPage("hSP" + ImageFeedFragment2.this.a(R.string.TAG_pp) + "yr"
                                        + ImageFeedFragment2.this.a(R.string.TAG_IMGNFRSH), fIndex, pageIndex, "0");
                            }


                        }
                    }
                }
            }
        }
    };

    /**
     * The fragment must come from newInstance, because sortType has no default and is
     * dereferenced in the scroll, load and refresh paths. The sort is kept in the arguments, so a
     * fragment the system recreates gets it back.
     */
    public static ImageFeedFragment2 newInstance(String cat, String user, String sort) {
        ImageFeedFragment2.category = cat;
        ImageFeedFragment2.userName = user;
        ImageFeedFragment2 fragment = new ImageFeedFragment2();
        Bundle args = new Bundle();
        args.putString("sortType", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Joins a resource string with the package name; the result is placed in the Trending request
     * URL.
     */
    private String buildPackageKey() {
        return a(R.string.TAG_kik) + k().getPackageName();
    }

    /**
     * Fixed fragment placed in the Trending request URL, right before another resource string.
     */
    private String getKeyParam() {
        return "ke";
    }

    /**
     * Reports true only when there is an active network and it is connected; both fetch methods
     * check this before setting the loading flag or showing a dialog.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) k().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        d(true);
        // The view is inflated only once; later calls reuse the cached swipe layout around
        // rootView, so the adapter and the loaded items are kept.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_recycler_card_fragment, container, false);
            // rootView is the recycler inside the inflated layout, and its being non-null is the
            // marker that the view was already built; the swipe layout is what gets returned.
            rootView = view.findViewById(R.id.recycler_view);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    R.color.colorPrimaryDark,
                    R.color.colorPrimary,
                    R.color.colorPrimaryDark);

            swipeRefreshLayout.setOnRefreshListener(this);
            recyclerView = (RecyclerView) rootView;
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(scrollListener);
            // The width is read once here and kept in the static field shared by every instance.
            itemWidth = recyclerView.getWidth();
            firstCreate = false;
            LinearLayoutManager layoutManager = new LinearLayoutManager(j());
            recyclerView.setLayoutManager(layoutManager);
            // Built over feedItems itself, so the fetch handlers only need to change that list and
            // tell the adapter which range changed.
            adapter = new FeedImageAdapter(j(), feedItems);
            adapter.c();
            recyclerView.setAdapter(adapter);
            return swipeRefreshLayout;
        }
        return swipeRefreshLayout;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Whatever this lookup finds is replaced by the recycler taken from rootView when the view
        // is first built.
        recyclerView = (RecyclerView) k().findViewById(R.id.recycler_view);
        feedItems = new ArrayList<FeedItem>();
        pageIndex = 0;
        // Read from the arguments so that a recreated fragment keeps its sort.
        sortType = getArguments().getString("sortType");
    }


    /**
     * Builds one POST request from key and offset; revertOrder 1 puts the parsed items at the top
     * and scrolls there, any other value appends them. When offline it shows a toast and sends
     * nothing.
     */
    public void fetchFeedPage(String key, final int offset, final int revertOrder, final String yDir) {
        if (isNetworkAvailable()) {
            loading = true;
            // A dialog still up from a load that has not answered yet is replaced, not left behind.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(k());
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
            // Example: offset 50 and yDir "0" make the URL end in "50&" plus a resource string,
            // "=" plus the package name, and "&ydir=0".
            String servicePath = a(R.string.valvavio) + key +
                    a(R.string.imkey) +
                    a(R.string.mhkey) + String.valueOf(offset) + "&" + a(R.string.TAG_zujh) + getPackageSuffix()
                    + "&ydir=" + yDir;
            // Collects the items of this one response; the listeners capture it, so each request
            // keeps its own batch.
            final List<FeedItem> newItems = new ArrayList<>();
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    servicePath, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString() != null) {
                                try {
                                    // Every field is read with getString, so a missing key throws
                                    // JSONException and stops the loop; the items parsed before it
                                    // are still added below.
                                    JSONArray feed = response.getJSONArray("feed");
                                    for (int i = 0; i < feed.length(); i++) {
                                        JSONObject feedObj = feed.getJSONObject(i);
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
                                // Example: 3 new items go to positions 0 to 2 and the adapter is
                                // told about start 0 and count 3 before the list scrolls smoothly
                                // to the top.
                                if (revertOrder == 1) {
                                    feedItems.addAll(0, newItems);
                                    adapter.a(0, newItems.size());
                                    recyclerView.smoothScrollToPosition(0);
                                } else {
                                    if (feedItems.size() > 0) {
                                        // The start index is taken before addAll; with 50 held and
                                        // 20 new, adapter.a runs later with 50 and 20 as a posted
                                        // task.
                                        final int pIndex = feedItems.size();
                                        feedItems.addAll(newItems);
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.a(pIndex, newItems.size());
                                            }
                                        });
                                    } else {
                                        // On an empty list the batch fills it and adapter.c() runs
                                        // instead of a ranged call.
                                        feedItems.clear();
                                        feedItems.addAll(newItems);
                                        adapter.c();
                                    }
                                }

                            }
                            // Runs after a parse failure too, so the flag and dialog are cleared
                            // on every response.
                            loading = false;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the list is left as it is; only the
                            // flag and dialog are reset.
                            loading = false;
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });
            // Each attempt waits up to 120000 ms, with 2 retries and Volley's default backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationContext.getInstance().addToRequestQueue(req, "IndImgFr");
        } else {
            Toast.makeText(k(), "Please, Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trending request: key goes in as the value after one resource string, and userName and the
     * static category are added to the URL. The result is always appended, never put at the top,
     * and when offline nothing happens and no message is shown.
     */
    public void fetchFeedByCategory(String key, final int offset, String userName) {
        if (isNetworkAvailable()) {
            loading = true;
            // A dialog still up from a load that has not answered yet is replaced, not left behind.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(k());
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
            String servicePath = a(R.string.valvavio) +
                    "h" + a(R.string.TAG_LOCALSTATUSs) +
                    "Tre" +
                    a(R.string.TAG_Ru) +
                    a(R.string.ras) +
                    getKeyParam() +
                    a(R.string.iikey) +
                    a(R.string.mhkey) +
                    key +
                    "&" + a(R.string.TAG_zujh) +
                    buildPackageKey() +
                    "&ydir" +
                    a(R.string.TAG_kik) +
                    userName +
                    "&" +
                    a(R.string.TAG_ct) + a(R.string.TAG_kik) + category + "";

            final List<FeedItem> newItems = new ArrayList<>();
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    servicePath, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString() != null) {
                                try {
                                    JSONArray feed = response.getJSONArray("feed");
                                    for (int i = 0; i < feed.length(); i++) {
                                        JSONObject feedObj = feed.getJSONObject(i);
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
                                // Same append-or-fill rule as fetchFeedPage: a non-empty list
                                // grows at its end with a posted range call, an empty one is
                                // filled and adapter.c() runs.
                                if (feedItems != null && feedItems.size() > 0) {
                                    final int pIndex = feedItems.size();
                                    feedItems.addAll(newItems);
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.a(pIndex, newItems.size());
                                        }
                                    });
                                } else {
                                    feedItems.clear();
                                    feedItems.addAll(newItems);
                                    adapter.c();
                                }
                            }
                            loading = false;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading = false;
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });
            req.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationContext.getInstance().addToRequestQueue(req, "IF");
        }

    }

    public String getPackageSuffix() {
        return "=" + k().getPackageName();
    }

    @Override
    public void scrollToTop() {
        // Skips the scroll when the fragment is not visible.
        if (isVisible()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void f() {
        // A dialog left showing by a load still in flight is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.f();
        // A view can have only one parent, so the cached swipe layout is detached here to let it
        // be attached again later.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) swipeRefreshLayout.getParent();
            if (parent != null)
                parent.removeView(swipeRefreshLayout);
        }
    }

    /**
     * Resets paging and the loading flag, then loads the first page only if the list is empty, so
     * coming back to a fragment that already holds items sends no request.
     */
    @Override
    public void s() {
        super.s();
        pageIndex = 0;
        loading = false;
        if (category == null) {
            category = "R";
        }
        if (feedItems != null && feedItems.size() <= 0) {
            if (sortType.equalsIgnoreCase("Trending")) {
                // The first Trending request uses "0" as its key, since there is no last item yet.
                fetchFeedByCategory("0", pageIndex, userName);
            } else {
                // Offset 0 and revert 0 lead to the fill branch on the empty list, so adapter.c()
                // runs with the first page.
                fetchFeedPage("hSP" + a(R.string.TAG_pp) + "yr" + a(R.string.TAG_IMGNFRSH), pageIndex, pageIndex, "0");
            }
        }
    }

    @Override
    public void t() {
        super.t();
    }

    /**
     * Observer callback with no body; notifications change nothing here.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Sets the index to 1 so fetchFeedPage puts the new items at the top; the Trending sort sends
     * no request here and only stops the spinner.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loading = false;
        if (!sortType.equalsIgnoreCase("Trending")) {
            fetchFeedPage("hSP" + a(R.string.TAG_pp) + "yr" + a(R.string.TAG_IMGNFRSH), pageIndex, pageIndex, "0");
        }
        // The spinner is stopped after 1000 ms whether or not the response has come, and
        // fetchFeedPage's dialog shows the load.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }


}
