// Stand-in for ExoPlayer's TrackGroupArray: one is made each time the player stand-in has read new
// media, so listeners can tell new tracks by reference.
package com.google.android.exoplayer2.source;

/**
 * Holds no track groups, unlike the library's array.
 */
public class TrackGroupArray {
}
