// Stand-in for ExoPlayer's media source event listener. Sources report through the player here,
// so this listener gets no events of its own.
package com.google.android.exoplayer2.g;

public interface k {
}
