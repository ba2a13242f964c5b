/*
 * Runs a search and shows the results as cards. The query saved by newInstance is sent with a
 * request URL assembled from string resources, and the response's feed array is parsed into
 * FeedItems that refill the list the adapter was given. refresh() runs once when the view is
 * built, and again whenever a caller asks for it.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.SearchSubsActivity;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedImageAdapter;
import com.valvavio.dearjanu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search tab listing the feed items whose name matches the query.
 */
public class TitleFragment extends Fragment implements SearchSubsActivity.Refreshable {
    /**
     * The same list object is handed to the adapter and is refilled in place by every response.
     */
    private List<FeedItem> feedItems = new ArrayList<FeedItem>();
    private FeedImageAdapter feedAdapter;
    private String urlPrefix = "h";

    public static TitleFragment newInstance(String query) {
        TitleFragment fragment = new TitleFragment();
        Bundle args = new Bundle();
        // Read back in refresh(); arguments survive fragment recreation.
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_recycler_card, container, false);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        feedAdapter = new FeedImageAdapter(j(), feedItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(j()));
        recyclerView.setAdapter(feedAdapter);
        // Called after the adapter is set, so the response always has an adapter to update.
        refresh();
        return layout;
    }

    @Override
    public void refresh() {
        // Uri.encode percent-encodes the query, so "my love" is sent as "my%20love", and an &
        // inside it cannot start a new parameter.
        String url = a(R.string.valvavio) + urlPrefix + a(R.string.TAG_ru) + a(R.string.TAG_fu) + a(R.string.SCat) + a(R.string.ea) + "c" + urlPrefix + "yr" + a(R.string.TAG_ru) + a(R.string.TAG_MGNFRSH)
                + a(R.string.imkey) + a(R.string.mrkey) + "0&" + a(R.string.TAG_zh) + "=" + k().getPackageName() + "&q=" + Uri.encode(getArguments().getString("query"));
        // Method 1 is Volley's POST, sent here with no body; the tag "TitleFr" groups these
        // requests in the shared queue.
        ApplicationContext.getInstance().addToRequestQueue(new JsonObjectRequest(1, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so a JSONException partway through keeps the items
                // parsed before the bad entry, and a response without "feed" leaves the list
                // empty.
                feedItems.clear();
                try {
                    JSONArray feedArray = response.getJSONArray("feed");
                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject feedObj = feedArray.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setId(Integer.valueOf(feedObj.getString("id")));
                        item.setName(feedObj.getString("name"));
                        item.setStatus(feedObj.getString("status"));
                        item.setImage(feedObj.getString("image"));
                        item.setProfilePic(feedObj.getString("profilePic"));
                        item.setTimeStamp(feedObj.getString("timeStamp"));
                        item.setUrl(feedObj.getString("url"));
                        feedItems.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, with the list as parsing left it.
                feedAdapter.c();
            }
        }, null), "TitleFr");
    }
}
