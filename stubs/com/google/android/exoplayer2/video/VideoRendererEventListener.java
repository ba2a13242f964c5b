// Stand-in for ExoPlayer's VideoRendererEventListener. The stand-in renders no video, so it
// reports no video events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
