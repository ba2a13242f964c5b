// Stand-in for ExoPlayer's track selection array, handed to listeners with new tracks.
package com.google.android.exoplayer2.i;

public class h {
}
