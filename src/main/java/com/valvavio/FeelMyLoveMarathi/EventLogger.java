/*
 * Receives player callbacks as a listener and writes them to logcat under the tag EventLogger.
 * Track changes are described through the track selector given at construction, which this class
 * only reads.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Arrays;

/**
 * Logs the player's events (state, errors, tracks, position jumps) for debugging.
 */
public class EventLogger implements Player.EventListener, MetadataOutput,
        AudioRendererEventListener, VideoRendererEventListener,
        MediaSourceEventListener, DefaultDrmSessionManager.EventListener {
    private static final String TAG = "EventLogger";
    private static final String[] STATE_NAMES = {"?", "IDLE", "BUFFERING", "READY", "ENDED"};

    /**
     * Read on each track change for the current mapping; never modified here.
     */
    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // The mapping is null before any selection has been made, which logs "[]"; otherwise the
        // names for renderer index 0 are printed.
        Log.d(TAG, "tracksChanged " + (mappedTrackInfo == null ? "[]"
                : Arrays.toString(mappedTrackInfo.getTrackNames(0))));
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Logged at error level together with the stack trace.
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Player states 1 to 4 index STATE_NAMES directly, so 3 logs READY; 0, negative numbers
        // and anything from 5 up fall back to "?" instead of going out of bounds.
        String state = playbackState > 0 && playbackState < STATE_NAMES.length
                ? STATE_NAMES[playbackState] : STATE_NAMES[0];
        Log.d(TAG, "state [" + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The reason is logged as its raw number.
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }
}
