// Stand-in for ExoPlayer's extractor media source (plain media files); h.a builds the source,
// and the DASH, SmoothStreaming and HLS builders hand on to it.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

public class h {
    public static class a {
        private final com.google.android.exoplayer2.j.g.a dataSourceFactory;

        public a(com.google.android.exoplayer2.j.g.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public j a(Uri uri, Handler eventHandler, k eventListener) {
            return new j(uri, dataSourceFactory);
        }
    }
}
