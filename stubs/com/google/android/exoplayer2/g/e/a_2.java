// Stand-in for ExoPlayer's SmoothStreaming chunk source; a_2.a is its factory over the media data
// source factory.
package com.google.android.exoplayer2.g.e;

public class a_2 {
    public static class a {
        private final com.google.android.exoplayer2.j.g.a dataSourceFactory;

        public a(com.google.android.exoplayer2.j.g.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
