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

public class SimpleExoPlayer {
    private final DefaultRenderersFactory renderersFactory;
    private final DefaultTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    // Metadata, audio and video listeners: nothing is rendered, so they get no events.
    private final List<Object> outputs = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = 1;
    private int window;
    private long position;
    // Bumped by each prepare and by release, so a load finishing for an older one is dropped.
    private volatile int generation;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    public void a(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void a(MetadataOutput output) {
        outputs.add(output);
    }

    public void a(AudioRendererEventListener listener) {
        outputs.add(listener);
    }

    public void a(VideoRendererEventListener listener) {
        outputs.add(listener);
    }

    /** Sets whether to play once ready; a ready player then plays to the end. */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.a(playWhenReady, playbackState);
            }
            if (playWhenReady && playbackState == 3) {
                setState(4);
            }
        }
    }

    public boolean b() {
        return playWhenReady;
    }

    /** Seeks to the position (ms) in the window. */
    public void a(int window, long position) {
        this.window = window;
        this.position = position;
        for (Player.EventListener listener : listeners) {
            listener.b(1);
        }
    }

    public int h() {
        return window;
    }

    public long o() {
        return position;
    }

    public void a(final MediaSource source, boolean resetPosition, boolean resetState) {
        final int prepared = ++generation;
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        setState(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> tracks = null;
                IOException error = null;
                try {
                    tracks = source.a(() -> generation != prepared);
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
    public void f() {
        generation++;
        listeners.clear();
        outputs.clear();
        playbackState = 1;
    }

    private void loaded(List<String> tracks, IOException error) {
        if (error != null) {
            ExoPlaybackException playbackError = new ExoPlaybackException(0, error);
            for (Player.EventListener listener : listeners) {
                listener.a(playbackError);
            }
            setState(1);
            return;
        }
        trackSelector.a(new MappingTrackSelector.MappedTrackInfo(tracks.toArray(new String[0])));
        TrackGroupArray trackGroups = new TrackGroupArray();
        for (Player.EventListener listener : listeners) {
            listener.a(trackGroups, new TrackSelectionArray());
        }
        setState(3);
        if (playWhenReady) {
            setState(4);
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.EventListener listener : listeners) {
                listener.a(playWhenReady, state);
            }
        }
    }
}
