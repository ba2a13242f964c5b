// Stand-in for ExoPlayer's SmoothStreaming media source; d.a builds the source for a .ism manifest
// URI, which is read through the manifest data source factory.
package com.google.android.exoplayer2.g.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.g.k;

public class d {
    public static class a {
        private final com.google.android.exoplayer2.j.g.a manifestDataSourceFactory;

        public a(a_2.a chunkSourceFactory, com.google.android.exoplayer2.j.g.a manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public j a(Uri uri, Handler eventHandler, k eventListener) {
            return new j(uri, manifestDataSourceFactory);
        }
    }
}
