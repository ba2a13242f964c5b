// Stand-in for ExoPlayer's adaptive track selection factory. The stand-in plays one stream per
// source and adapts nothing, so it only stands for the choice.
package com.google.android.exoplayer2.i.a;

import com.google.android.exoplayer2.j.l;

public class a_2 {
    public a_2(l bandwidthMeter) {
    }
}
