// Stand-in for ExoPlayer's HTTP DRM license callback: holds the license server URL, the HTTP data
// source factory for license requests and the key request properties.
package com.google.android.exoplayer2.c;

import com.google.android.exoplayer2.j.r;

import java.util.HashMap;
import java.util.Map;

public class l {
    private final String licenseUrl;
    private final r.b dataSourceFactory;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public l(String licenseUrl, r.b dataSourceFactory) {
        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Sets a property sent with each key request. */
    public void a(String name, String value) {
        keyRequestProperties.put(name, value);
    }
}
