// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: opens http(s) URIs only, sent with the
// given user agent (it shares the HTTP opening of the stand-in DefaultDataSourceFactory).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class DefaultHttpDataSourceFactory extends DefaultDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        super(null, bandwidthMeter);
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (!scheme.equals("http") && !scheme.equals("https")) {
            throw new IOException("Not an HTTP URI: " + uri);
        }
        return super.open(uri);
    }
}
