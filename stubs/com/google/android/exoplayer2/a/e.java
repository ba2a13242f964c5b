// Stand-in for ExoPlayer's audio renderer event listener. The stand-in renders no audio, so it
// reports no audio events.
package com.google.android.exoplayer2.a;

public interface e {
}
