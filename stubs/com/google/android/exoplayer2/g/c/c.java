// Stand-in for ExoPlayer's DASH media source; c.b builds the source for a .mpd manifest URI, which
// is read through the manifest data source factory.
package com.google.android.exoplayer2.g.c;

import com.google.android.exoplayer2.g.h;

public class c {
    public static class b extends h.a {
        public b(f.a chunkSourceFactory, com.google.android.exoplayer2.j.g.a manifestDataSourceFactory) {
            super(manifestDataSourceFactory);
        }
    }
}
