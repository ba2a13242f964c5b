// Stands in for Volley's image loader under its short name; hands on to
// com.android.volley.toolbox.ImageLoader, so one loader serves both names.
package com.a.a.a;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class k extends ImageLoader {

    public k(RequestQueue queue, ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
    }
}
