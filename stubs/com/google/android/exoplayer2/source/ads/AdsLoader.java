// Stand-in for ExoPlayer's AdsLoader: there are no ads to load, so a() releases nothing.
package com.google.android.exoplayer2.source.ads;

public class AdsLoader {
    public void a() {
    }
}
