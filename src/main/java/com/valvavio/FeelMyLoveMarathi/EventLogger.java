package com.valvavio.FeelMyLoveMarathi;

import android.util.Log;

import com.google.android.exoplayer2.g.s;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.c;
import com.google.android.exoplayer2.i.e;
import com.google.android.exoplayer2.i.h;
import com.google.android.exoplayer2.u;

import java.util.Arrays;

/**
 * Logs the player's events (state, errors, tracks, position jumps) for debugging.
 */
public class EventLogger implements u.b, com.google.android.exoplayer2.f.f,
        com.google.android.exoplayer2.a.e, com.google.android.exoplayer2.l.g,
        com.google.android.exoplayer2.g.k, com.google.android.exoplayer2.c.c.a {
    private static final String TAG = "EventLogger";
    private static final String[] STATE_NAMES = {"?", "IDLE", "BUFFERING", "READY", "ENDED"};

    private final c trackSelector;

    public EventLogger(c trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void a(s trackGroups, h trackSelections) {
        e.a mappedTrackInfo = trackSelector.a();
        Log.d(TAG, "tracksChanged " + (mappedTrackInfo == null ? "[]"
                : Arrays.toString(mappedTrackInfo.a(0))));
    }

    @Override
    public void a(g_2 error) {
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        String state = playbackState > 0 && playbackState < STATE_NAMES.length
                ? STATE_NAMES[playbackState] : STATE_NAMES[0];
        Log.d(TAG, "state [" + playWhenReady + ", " + state + "]");
    }

    @Override
    public void b(int reason) {
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }
}
