/*
 * Holds the app-wide singletons: onCreate publishes the instance, and the Volley request queue and
 * image loader are built lazily on first use, with the loader sharing that queue and a small
 * bitmap cache. Requests from any screen go through addToRequestQueue, and the player asks this
 * class for its data source factories.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.valvavio.dearjanu.R;

import java.io.File;

/**
 * The application: one Volley request queue and image loader for the whole app, the player's
 * data source factories, and the back-press counters the browser screens share.
 */
public class ApplicationContext extends Application {
    /**
     * Static, so every screen shares them and they reset only when the process restarts.
     */
    public static int backNavigationCount, backPressCount;
    private static ApplicationContext instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Returns null until onCreate has run for the process's Application.
     */
    public static synchronized ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Built as Volley.newRequestQueue builds it on API 9+, without that class, whose pre-9 branch
     * needs the Apache HTTP client this platform no longer has.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // Starts the queue's dispatcher threads once; requests added to a queue that was never
            // started would wait unprocessed.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag groups requests so the queue's cancelAll(tag) can drop them together.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        // Built once, so every view shares one in-memory cache; the first call also creates and
        // starts the request queue.
        if (imageLoader == null)
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        return imageLoader;
    }

    public boolean useExtensionRenderers() {
        return false;
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The app name becomes the HTTP user agent.
        return new DefaultHttpDataSourceFactory(getString(R.string.app_name), bandwidthMeter);
    }

    /**
     * Keeps the last few decoded bitmaps in memory.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            // LruCache counts each entry as 1 unless sizeOf is overridden, so this holds 20
            // bitmaps, and the 21st put evicts the least recently used one.
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
