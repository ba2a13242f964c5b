// Stand-in for ExoPlayer's DefaultTrackSelector: keeps the mapped track info the player stand-in
// gives it (null until media was read) and the track picked for each renderer.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseIntArray;

public class DefaultTrackSelector {
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private final SparseIntArray selectedTracks = new SparseIntArray();

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public MappingTrackSelector.MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /** Called by the player when it knows the tracks of new media. */
    public void setCurrentMappedTrackInfo(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        this.mappedTrackInfo = mappedTrackInfo;
        selectedTracks.clear();
    }

    /** Selects the track at trackIndex for the renderer at rendererIndex. */
    public void selectTrack(int rendererIndex, int trackIndex) {
        selectedTracks.put(rendererIndex, trackIndex);
    }
}
