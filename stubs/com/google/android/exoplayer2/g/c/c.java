// Stand-in for ExoPlayer's DASH media source; c.b builds the source for a .mpd manifest URI, which
// is read through the manifest data source factory.
package com.google.android.exoplayer2.g.c;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.g.k;

public class c {
    public static class b {
        private final com.google.android.exoplayer2.j.g.a manifestDataSourceFactory;

        public b(f.a chunkSourceFactory, com.google.android.exoplayer2.j.g.a manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public j a(Uri uri, Handler eventHandler, k eventListener) {
            return new j(uri, manifestDataSourceFactory);
        }
    }
}
