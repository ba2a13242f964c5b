// Stand-in for ExoPlayer's HLS media source; j.a builds the source for a .m3u8 playlist URI.
package com.google.android.exoplayer2.g.d;

import com.google.android.exoplayer2.g.h;

public class j {
    public static class a extends h.a {
        public a(com.google.android.exoplayer2.j.g.a dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
