// Stand-in for ExoPlayer's Player interface: Player.EventListener is the player event listener,
// Player.DefaultEventListener the same with empty defaults to override.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_SEEK = 1;

    /**
     * Holds only these four callbacks; the library's listener also reports timeline, loading and
     * playback parameter changes, among others.
     */
    interface EventListener {
        /** The tracks changed: a new track group array and its selections. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Playback failed. */
        void onPlayerError(ExoPlaybackException error);

        /** Play-when-ready or the playback state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The position jumped; reason 1 is a seek. */
        void onPositionDiscontinuity(int reason);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }
    }
}
