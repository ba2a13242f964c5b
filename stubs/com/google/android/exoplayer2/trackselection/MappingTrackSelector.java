// Stand-in for ExoPlayer's MappingTrackSelector; MappingTrackSelector.MappedTrackInfo is the mapped
// track info: the tracks each renderer of the player stand-in can play. The stand-in has one
// renderer (index and type 0) that plays the streams it read, and no audio or video renderers.
package com.google.android.exoplayer2.trackselection;

public class MappingTrackSelector {
    public static class MappedTrackInfo {
        private final String[] tracks;

        public MappedTrackInfo(String[] tracks) {
            this.tracks = tracks;
        }

        /** The names of the tracks the renderer at rendererIndex can play. */
        public String[] getTrackNames(int rendererIndex) {
            return rendererIndex == 0 ? tracks : new String[0];
        }

        /** Support for the track type: 0 no tracks, 1 tracks it cannot play, 2 playable tracks. */
        public int getTrackTypeRendererSupport(int trackType) {
            return getTrackNames(trackType).length == 0 ? 0 : 2;
        }
    }
}
