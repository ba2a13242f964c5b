// Stand-in for ExoPlayer's DASH chunk source; f.a is its factory over the media data source factory.
package com.google.android.exoplayer2.g.c;

public class f {
    public static class a {
        private final com.google.android.exoplayer2.j.g.a dataSourceFactory;

        public a(com.google.android.exoplayer2.j.g.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
