// Stand-in for ExoPlayer's TrackSelectionArray, handed to listeners with new tracks.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
