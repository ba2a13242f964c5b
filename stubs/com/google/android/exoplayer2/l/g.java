// Stand-in for ExoPlayer's video renderer event listener. The stand-in renders no video, so it
// reports no video events.
package com.google.android.exoplayer2.l;

public interface g {
}
