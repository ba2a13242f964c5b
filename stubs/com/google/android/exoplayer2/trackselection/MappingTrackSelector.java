// Stand-in for ExoPlayer's MappingTrackSelector; MappingTrackSelector.MappedTrackInfo is the mapped
// track info: the tracks each renderer of the player stand-in can play. The stand-in has one
// renderer (index and type 0) that plays the streams it read, and no audio or video renderers.
package com.google.android.exoplayer2.trackselection;

public class MappingTrackSelector {
    public static class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final String[] tracks;

        public MappedTrackInfo(String[] tracks) {
            this.tracks = tracks;
        }

        /** The names of the tracks the renderer at rendererIndex can play. */
        public String[] getTrackNames(int rendererIndex) {
            return rendererIndex == 0 ? tracks : new String[0];
        }

        /**
         * Support for the track type: no tracks or playable tracks (the stand-in has no tracks it
         * cannot play).
         */
        public int getTrackTypeRendererSupport(int trackType) {
            return getTrackNames(trackType).length == 0 ? RENDERER_SUPPORT_NO_TRACKS
                    : RENDERER_SUPPORT_PLAYABLE_TRACKS;
        }
    }
}
