// Stand-in for ExoPlayer's HTTP data source; r.b is its factory: http(s) URIs only, sent with the
// given user agent.
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class r {
    public static class b extends g.a {
        public b(String userAgent, l bandwidthMeter) {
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
}
