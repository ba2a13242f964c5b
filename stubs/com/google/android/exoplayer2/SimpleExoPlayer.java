// Stand-in for ExoPlayer's SimpleExoPlayer. It renders nothing: preparing reads the source's media
// through its data source factory on a background thread, then reports on the main looper: state
// 2 (buffering) at once, 3 (ready) once the media was read through, and 4 (ended) right after when
// it plays, as there is nothing to render; a source that cannot be read gives an error of type 0
// with the IOException as cause, then state 1 (idle).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders nothing, and its position never advances. prepare reads the whole media on a background
 * thread, then reports ready on the main looper, and ended at once if it is set to play. The
 * library's player streams and renders the media, and it reaches ended only when playback runs
 * out.
 */
public class SimpleExoPlayer {
    private final DefaultRenderersFactory renderersFactory;
    private final DefaultTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    // Metadata, audio and video listeners: nothing is rendered, so they get no events.
    private final List<Object> outputs = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private int window;
    private long position;
    // Bumped by each prepare and by release, so a load finishing for an older one is dropped.
    private volatile int generation;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addMetadataOutput(MetadataOutput output) {
        outputs.add(output);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        outputs.add(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        outputs.add(listener);
    }

    /** Sets whether to play once ready; a ready player then plays to the end. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            // Going straight from ready to ended stands for playing the whole media, which the
            // library does over real time.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                setState(Player.STATE_ENDED);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Seeks to the position (ms) in the window. */
    public void seekTo(int window, long position) {
        this.window = window;
        this.position = position;
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
        }
    }

    public int getCurrentWindowIndex() {
        return window;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void prepare(final MediaSource source, boolean resetPosition, boolean resetState) {
        final int prepared = ++generation;
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        setState(Player.STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> tracks = null;
                IOException error = null;
                try {
                    tracks = source.read(() -> generation != prepared);
                } catch (IOException e) {
                    error = e;
                }
                final List<String> read = tracks;
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == prepared) {
                            loaded(read, failure);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer-load").start();
    }

    /** Releases the player: a load in progress stops and reports nothing. */
    public void release() {
        generation++;
        listeners.clear();
        outputs.clear();
        playbackState = Player.STATE_IDLE;
    }

    private void loaded(List<String> tracks, IOException error) {
        if (error != null) {
            ExoPlaybackException playbackError = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, error);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(playbackError);
            }
            setState(Player.STATE_IDLE);
            return;
        }
        trackSelector.setCurrentMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(tracks.toArray(new String[0])));
        TrackGroupArray trackGroups = new TrackGroupArray();
        for (Player.EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, new TrackSelectionArray());
        }
        setState(Player.STATE_READY);
        if (playWhenReady) {
            setState(Player.STATE_ENDED);
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }
}
