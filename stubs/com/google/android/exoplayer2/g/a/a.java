// Stand-in for ExoPlayer's ads loader: there are no ads to load, so a() releases nothing.
package com.google.android.exoplayer2.g.a;

public class a {
    public void a() {
    }
}
