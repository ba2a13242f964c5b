// Stand-in for ExoPlayer's player factory.
package com.google.android.exoplayer2;

public class i_2 {
    public static z a(f_2 renderersFactory, com.google.android.exoplayer2.i.c trackSelector) {
        return new z(renderersFactory, trackSelector);
    }
}
