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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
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

public class SearchingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Observer {
    public static final String TAG = "SearchingFragment";
    public static String searchQuery = "", directoryName;
    public static boolean searchActive, searchPending;
    boolean firstLoad = true;
    private boolean loading = false;
    private List<FeedItem> feedItems = new ArrayList<FeedItem>();
    private RecyclerView recyclerView;
    private FeedImageAdapter feedAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    public ProgressDialog progressDialog;
    public int pageIndex;
    private String urlPrefix = "h";
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {super.onScrollStateChanged(recyclerView, newState); }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            pageIndex = 0;
            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            int visibleItemCount = layoutManager.u(); int totalItemCount = layoutManager.E();int firstVisibleItemPosition = layoutManager.l();
            // load the next page when the end of a full list is reached
            if (!loading && (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 1) && firstVisibleItemPosition >= 0 && totalItemCount >= 50){
                int imgLength = feedItems.size(); String lastImageIDz = feedItems.get(imgLength - 1).getItemKey();
                loadFeed(urlPrefix + a(R.string.TAG_ru) + a(R.string.TAG_fu) + a(R.string.SCat) + a(R.string.ea) + "c" + urlPrefix + "yr" + a(R.string.TAG_ru) + a(R.string.TAG_MGNFRSH), "imgsms", lastImageIDz, pageIndex, directoryName);}}};
    View rootView;
    private boolean isNetworkAvailable() {ConnectivityManager connectivityManager = (ConnectivityManager) k().getSystemService(Context.CONNECTIVITY_SERVICE);NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();return (activeNetworkInfo != null && activeNetworkInfo.isConnected());}
    public static SearchingFragment newInstance(String query) {searchActive = true;searchPending = false;searchQuery = query;return new SearchingFragment();}
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);d(true);
        ApplicationContext appObject = (ApplicationContext) k().getApplication();
        if (rootView == null) {
            View layout = inflater.inflate(R.layout.fragment_recycler_card, container, false); rootView = layout.findViewById(R.id.recycler_view);
            swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh);swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark);swipeRefreshLayout.setOnRefreshListener(this);
            if (rootView != null) {
                recyclerView = (RecyclerView) rootView; recyclerView.setHasFixedSize(true);
                recyclerView.addOnScrollListener(scrollListener);
                firstLoad = false;
                feedAdapter = new FeedImageAdapter(j(), feedItems);feedAdapter.c();
                LinearLayoutManager llm = new LinearLayoutManager(j());
                recyclerView.setLayoutManager(llm);recyclerView.setAdapter(feedAdapter);
            }
            return swipeRefreshLayout;
        }
        return swipeRefreshLayout;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        recyclerView = (RecyclerView) k().findViewById(R.id.recycler_view);
    }

    public void loadFeed(String imgType, String resultType, final String LastItemIdz, final int PageIndex, String directory) {
        if(isNetworkAvailable()) {loading = true; if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss();} progressDialog = new ProgressDialog(k());progressDialog.setMessage("Loading ..."); progressDialog.show();
            String url = a(R.string.valvavio)+imgType+ a(R.string.imkey) + a(R.string.mrkey) + LastItemIdz + "&" + a(R.string.TAG_zh) + getPackageParam() + "&ydir="+directory;
            final ArrayList<FeedItem> newlyAddedImages = new ArrayList<>();
            JsonObjectRequest dataProfile = new JsonObjectRequest(1, url, null, new Response.Listener<JSONObject>() {
                @Override public void onResponse(JSONObject response) {
                    if (response.toString() != null){
                        try {
                            JSONArray feedArray = response.getJSONArray("feed");for (int i = 0; i < feedArray.length(); i++) { JSONObject feedObj = (JSONObject) feedArray.getJSONObject(i);FeedItem item = new FeedItem();item.setId(Integer.valueOf(feedObj.getString("id")));item.setName(feedObj.getString("name"));item.setStatus(feedObj.getString("status"));item.setImage(feedObj.getString("image")); item.setProfilePic(feedObj.getString("profilePic"));
                                item.setTimeStamp(feedObj.getString("timeStamp"));item.setUrl(feedObj.getString("url"));newlyAddedImages.add(item);}
                        } catch (JSONException e) { e.printStackTrace(); }
                        if (PageIndex == 1) {
                            feedItems.addAll(0, newlyAddedImages);
                            feedAdapter.a(0, newlyAddedImages.size());
                            recyclerView.smoothScrollToPosition(0);
                        } else if (feedItems != null && feedItems.size() > 0){
                            final int positionStartz = feedItems.size();
                            feedItems.addAll(newlyAddedImages);
                            recyclerView.post(new Runnable() {  @Override public void run()
                            { feedAdapter.a(positionStartz, newlyAddedImages.size()); } });
                        } else { feedItems.clear(); feedItems.addAll(newlyAddedImages); feedAdapter.c();}
                        loading = false; if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss();}
                    } else { loading = false; if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss();} }
                }

            }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
                loading = false; if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss();} }});
            dataProfile.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
            ApplicationContext.getInstance().addToRequestQueue(dataProfile, "IndImgFr");
        } else {Toast.makeText(k(), "Please, Check Internet Connection",Toast.LENGTH_LONG).show();}
    }

    @Override
    public boolean a(MenuItem item) {swipeRefreshLayout.setRefreshing(true); onRefresh();return super.a(item);}
    public String getPackageParam() {return "=" + k().getPackageName();}
    @Override
    public void c() {super.c();}
    @Override
    public void f() {
        if (progressDialog != null && progressDialog.isShowing()) {progressDialog.dismiss();}
        super.f();
        if (rootView != null) {ViewGroup parent = (ViewGroup) swipeRefreshLayout.getParent();if (parent != null) {parent.removeView(swipeRefreshLayout);} } }

    @Override
    public void s() {
        super.s();pageIndex = 0;loading = false;
        if (feedItems != null && feedItems.size() <= 0) {loadFeed(urlPrefix + a(R.string.TAG_ru) + a(R.string.TAG_fu) + a(R.string.SCat) + a(R.string.ea)+ "c" + urlPrefix + "yr" + a(R.string.TAG_ru) + a(R.string.TAG_MGNFRSH), "imgsms", "0", pageIndex, directoryName);}
    }
    @Override
    public void t() { super.t(); }
    @Override
    public void update(Observable observable, Object data) { }
    @Override
    public void onRefresh() {swipeRefreshLayout.postDelayed(new Runnable() {@Override public void run() {swipeRefreshLayout.setRefreshing(false);  } }, 2000L); }
}
