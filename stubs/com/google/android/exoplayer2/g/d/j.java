// Stand-in for ExoPlayer's HLS media source; j.a builds the source for a .m3u8 playlist URI.
package com.google.android.exoplayer2.g.d;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.k;

public class j {
    public static class a {
        private final com.google.android.exoplayer2.j.g.a dataSourceFactory;

        public a(com.google.android.exoplayer2.j.g.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public com.google.android.exoplayer2.g.j a(Uri uri, Handler eventHandler, k eventListener) {
            return new com.google.android.exoplayer2.g.j(uri, dataSourceFactory);
        }
    }
}
