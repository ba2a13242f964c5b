// Stand-in for ExoPlayer's default track selector: keeps the mapped track info the player stand-in
// gives it (null until media was read) and the track picked for each renderer.
package com.google.android.exoplayer2.i;

import android.util.SparseIntArray;

import com.google.android.exoplayer2.i.a.a_2;

public class c {
    private e.a mappedTrackInfo;
    private final SparseIntArray selectedTracks = new SparseIntArray();

    public c(a_2 adaptiveTrackSelectionFactory) {
    }

    public e.a a() {
        return mappedTrackInfo;
    }

    /** Called by the player when it knows the tracks of new media. */
    public void a(e.a mappedTrackInfo) {
        this.mappedTrackInfo = mappedTrackInfo;
        selectedTracks.clear();
    }

    /** Selects the track at trackIndex for the renderer at rendererIndex. */
    public void a(int rendererIndex, int trackIndex) {
        selectedTracks.put(rendererIndex, trackIndex);
    }
}
