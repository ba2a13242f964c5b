// Stand-in for ExoPlayer's behind-live-window exception. The stand-in plays no live windows, so it
// never throws it.
package com.google.android.exoplayer2.g;

import java.io.IOException;

public class b_2 extends IOException {
}
