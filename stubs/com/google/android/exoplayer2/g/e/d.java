// Stand-in for ExoPlayer's SmoothStreaming media source; d.a builds the source for a .ism manifest
// URI, which is read through the manifest data source factory.
package com.google.android.exoplayer2.g.e;

import com.google.android.exoplayer2.g.h;

public class d {
    public static class a extends h.a {
        public a(a_2.a chunkSourceFactory, com.google.android.exoplayer2.j.g.a manifestDataSourceFactory) {
            super(manifestDataSourceFactory);
        }
    }
}
