// Stand-in for ExoPlayer's AdsLoader: there are no ads to load, so release() releases nothing.
package com.google.android.exoplayer2.source.ads;

/**
 * A class here; the library's AdsLoader is an interface.
 */
public class AdsLoader {
    public void release() {
    }
}
