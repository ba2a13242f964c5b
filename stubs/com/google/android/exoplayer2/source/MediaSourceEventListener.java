// Stand-in for ExoPlayer's MediaSourceEventListener. Sources report through the player here, so
// this listener gets no events of its own.
package com.google.android.exoplayer2.source;

/**
 * Lacks the library's load event callbacks.
 */
public interface MediaSourceEventListener {
}
