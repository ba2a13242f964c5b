// Stand-in for ExoPlayer's SimpleExoPlayer. It renders nothing: preparing reads the source's media
// through its data source factory on a background thread, then reports on the main looper: state
// 2 (buffering) at once, 3 (ready) once the media was read through, and 4 (ended) right after when
// it plays, as there is nothing to render; a source that cannot be read gives an error of type 0
// with the IOException as cause, then state 1 (idle).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class z {
    private final f_2 renderersFactory;
    private final com.google.android.exoplayer2.i.c trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<u.b> listeners = new CopyOnWriteArrayList<>();
    // Metadata, audio and video listeners: nothing is rendered, so they get no events.
    private final List<Object> outputs = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = 1;
    private int window;
    private long position;
    // Bumped by each prepare and by release, so a load finishing for an older one is dropped.
    private volatile int generation;

    z(f_2 renderersFactory, com.google.android.exoplayer2.i.c trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    public void a(u.b listener) {
        listeners.add(listener);
    }

    public void a(com.google.android.exoplayer2.f.f output) {
        outputs.add(output);
    }

    public void a(com.google.android.exoplayer2.a.e listener) {
        outputs.add(listener);
    }

    public void a(com.google.android.exoplayer2.l.g listener) {
        outputs.add(listener);
    }

    /** Sets whether to play once ready; a ready player then plays to the end. */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (u.b listener : listeners) {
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
        for (u.b listener : listeners) {
            listener.b(1);
        }
    }

    public int h() {
        return window;
    }

    public long o() {
        return position;
    }

    public void a(final com.google.android.exoplayer2.g.j source, boolean resetPosition, boolean resetState) {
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
        }, "z-load").start();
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
            g_2 playbackError = new g_2(0, error);
            for (u.b listener : listeners) {
                listener.a(playbackError);
            }
            setState(1);
            return;
        }
        trackSelector.a(new com.google.android.exoplayer2.i.e.a(tracks.toArray(new String[0])));
        com.google.android.exoplayer2.g.s trackGroups = new com.google.android.exoplayer2.g.s();
        for (u.b listener : listeners) {
            listener.a(trackGroups, new com.google.android.exoplayer2.i.h());
        }
        setState(3);
        if (playWhenReady) {
            setState(4);
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (u.b listener : listeners) {
                listener.a(playWhenReady, state);
            }
        }
    }
}
