/*
 * Shows a scrolling list of feed items through a FeedVideoAdapter, fetched as JSON with Volley
 * from one request builder whose rank value is "2" for "Trending", "3" for "Popular" and "1" for
 * any other sort. The override s() loads the first page from id "0" when the list is empty, the
 * scroll listener loads more from the last item's url, and onRefresh loads from the first item's
 * url. The pageOffset field picks where results go: 1 puts them at the top, anything else appends.
 * The loading flag blocks scroll-driven loads while a request is open, and fetchFeedPage shows no
 * progress dialog.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavio.FeelMyLoveMarathi.Activities.ReaderSubsActivity;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.MainActivity;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedVideoAdapter;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankedImageFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ReaderSubsActivity.ReaderSubsTabListener, MainActivity.MainTabListener, Observer {
    public static final String TAG = "g";
    /**
     * category is static, shared by every instance; each newInstance call overwrites the category
     * that all of them read. sortType is each instance's own, read from its arguments.
     */
    public static String category = "All";
    public String sortType;
    public static int itemWidth;
    /**
     * Sent as the offset and tested in the response handler: 1, set by onRefresh, puts items at
     * the top; 0, set by s() and by scrolling, appends them.
     */
    public int pageOffset;
    boolean firstCreate = true;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FeedVideoAdapter adapter;
    /**
     * Created in a(Bundle) and never reassigned, only cleared and refilled, since the adapter
     * holds this same reference.
     */
    private List<FeedItem> feedItems;
    public ProgressDialog progressDialog;
    View rootView;
    /**
     * Set when a request is queued and cleared by its response or error; s() and onRefresh also
     * clear it.
     */
    private boolean loading = false;
    int page = 1;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Forces the append path, so a page loaded by scrolling never goes to the top even
            // after a refresh set the offset to 1.
            pageOffset = 0;
            LinearLayoutManager mLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            int visibleItemCount = mLayoutManager.u();
            int totalItemCount = mLayoutManager.E();
            int pastVisiblesItems = mLayoutManager.l();
            if (!loading) {
                // With 5 visible from first index 44 out of 50, 5 + 44 = 49 >= 50 - 1, so the load
                // starts one item before the end.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 1) {
                    if (pastVisiblesItems >= 0) {
                        // A list counting fewer than 50 items does not load more by scrolling.
                        if (totalItemCount >= 50) {
                            int fIndex = feedItems.size();
                            FeedItem item = feedItems.get(fIndex - 1);
                            // The last held item's url is the point to load from; these requests
                            // send "1" as the real-time value, unlike the "0" sent by s() and
                            // onRefresh.
                            String id = item.getUrl();
                            // The three branches differ only in the rank value sent: "2", "3", or
                            // "1" for any other sort.
                            if (sortType.equalsIgnoreCase("Trending")) {
                                id = item.getUrl();
                                fetchFeedPage("vd" + RankedImageFeedFragment.this.a(R.string.TAG_tt) + "yr"
                                        + RankedImageFeedFragment.this.a(R.string.TAG_IMGNFRSH), id, pageOffset, "1", "2");
                            } else if (sortType.equalsIgnoreCase("Popular")) {
                                id = item.getUrl();
                                fetchFeedPage("vd" + RankedImageFeedFragment.this.a(R.string.TAG_tt) + "yr"
                                        + RankedImageFeedFragment.this.a(R.string.TAG_IMGNFRSH), id, pageOffset, "1", "3");
                            } else {
                                id = item.getUrl();
                                fetchFeedPage("vd" + RankedImageFeedFragment.this.a(R.string.TAG_tt) + "yr"
                                        + RankedImageFeedFragment.this.a(R.string.TAG_IMGNFRSH), id, pageOffset, "1", "1");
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
    public static RankedImageFeedFragment newInstance(String cat, String sort) {
        RankedImageFeedFragment.category = cat;
        RankedImageFeedFragment fragment = new RankedImageFeedFragment();
        Bundle args = new Bundle();
        args.putString("sortType", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports true only with a connected active network; fetchFeedPage sends nothing, and shows
     * nothing, when this is false.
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
        // The view is inflated only once; later calls reuse the cached swipe layout around rootView.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_recycler_card_fragment, container, false);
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
            itemWidth = recyclerView.getWidth();
            firstCreate = false;
            LinearLayoutManager layoutManager = new LinearLayoutManager(j());
            recyclerView.setLayoutManager(layoutManager);
            // Built over feedItems itself, so the response handler only changes that list and
            // tells the adapter the changed range.
            adapter = new FeedVideoAdapter(j(), feedItems);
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
        pageOffset = 0;
        sortType = getArguments().getString("sortType");
    }


    /**
     * Builds one POST request from key, the id to load from, the real-time value and the rank
     * value; offset only decides where the parsed items are placed.
     */
    public void fetchFeedPage(String key, String loadFromId, final int offset, String realTime, String rankOrder) {
        if (isNetworkAvailable()) {
            loading = true;
            // Example: loadFromId "0", realTime "0" and rankOrder "2" make the URL end in "0&"
            // plus a resource string, "=" plus the package name, then "&ydir=0&r=2".
            String servicePath = a(R.string.valvavio) + key +
                    a(R.string.ramkey) + loadFromId + "&" +
                    a(R.string.TAG_zuujh) + getPackageSuffix() + "&ydir=" + realTime + "&r=" + rankOrder;
            final List<FeedItem> newItems = new ArrayList<>();
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    servicePath, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.toString() != null) {
                                try {
                                    // Every field is read with getString, so a missing key throws
                                    // JSONException and ends the loop; items parsed before it are
                                    // still added.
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
                                // Example: on refresh, 4 new items go to positions 0 to 3, the
                                // adapter gets start 0 and count 4, and the list scrolls smoothly
                                // to the top.
                                if (offset == 1) {
                                    feedItems.addAll(0, newItems);
                                    adapter.a(0, newItems.size());
                                    recyclerView.smoothScrollToPosition(0);
                                } else {
                                    if (feedItems.size() > 0) {
                                        // The start index is taken before addAll; with 50 held and
                                        // 10 new, adapter.a runs later with 50 and 10 as a posted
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
                                } //if revert

                            }
                            // Cleared after a parse failure as well, so the next scroll can load
                            // again.
                            loading = false;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the list stays as it is and only the flag is cleared, so
                            // scrolling can retry.
                            loading = false;
                        }
                    });
            // Each attempt waits up to 120000 ms, with 2 retries and Volley's default backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationContext.getInstance().addToRequestQueue(req, "IndImgFr");
        }

    }

    public String getPackageSuffix() {
        return "=" + k().getPackageName();
    }

    @Override
    public void scrollToTop() {
        if (isVisible()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void f() {
        super.f();
        // Closes a dialog only if one was set and is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A view can have only one parent, so the cached swipe layout is detached to let it be
        // attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) swipeRefreshLayout.getParent();
            if (parent != null)
                parent.removeView(swipeRefreshLayout);
        }
    }

    /**
     * Resets the offset and loading flag, then loads only if the list is empty, so a fragment that
     * already holds items sends no request here.
     */
    @Override
    public void s() {
        super.s();
        pageOffset = 0;
        loading = false;
        if (feedItems != null && feedItems.size() <= 0) {
            if (sortType.equalsIgnoreCase("Trending")) {
                // The first load starts from id "0" with real-time value "0", and offset 0 leads
                // to the fill branch on the empty list.
                fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), "0", pageOffset, "0", "2");
            } else if (sortType.equalsIgnoreCase("Popular")) {
                fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), "0", pageOffset, "0", "3");
            } else {
                fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), "0", pageOffset, "0", "1");
            }
        }
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Asks for items to put in front of the current first item, using that item's url as the point
     * to load from; on an empty list it sends "0", and the batch is put at the top of the empty
     * list.
     */
    @Override
    public void onRefresh() {
        pageOffset = 1;
        loading = false;
        // Stays "0" when there are no items, so the refresh then behaves like a first load except
        // for the offset of 1.
        String latestSortOrder = "0";
        if (feedItems != null && feedItems.size() > 0) {
            FeedItem fItem = feedItems.get(0);
            fItem.getId();
            latestSortOrder = fItem.getUrl();
        }
        if (sortType.equalsIgnoreCase("Trending")) {
            fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), latestSortOrder, pageOffset, "0", "2");
        } else if (sortType.equalsIgnoreCase("Popular")) {
            fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), latestSortOrder, pageOffset, "0", "3");
        } else {
            fetchFeedPage("vd" + a(R.string.TAG_tt) + "yr" + a(R.string.TAG_IMGNFRSH), latestSortOrder, pageOffset, "0", "1");
        }
        // The spinner is stopped after 1000 ms whether or not the response has come, and no other
        // load indicator is shown.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }


}
