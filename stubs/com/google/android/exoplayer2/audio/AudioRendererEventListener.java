// Stand-in for ExoPlayer's AudioRendererEventListener. The stand-in renders no audio, so it
// reports no audio events.
package com.google.android.exoplayer2.audio;

/**
 * Declares none of the library's audio event callbacks.
 */
public interface AudioRendererEventListener {
}
