// Stand-in for ExoPlayer's player interface: u.b is the player event listener, u.a the same with
// empty defaults to override.
package com.google.android.exoplayer2;

public interface u {
    interface b {
        /** The tracks changed: a new track group array and its selections. */
        void a(com.google.android.exoplayer2.g.s trackGroups, com.google.android.exoplayer2.i.h trackSelections);

        /** Playback failed. */
        void a(g_2 error);

        /** Play-when-ready or the playback state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** The position jumped; reason 1 is a seek. */
        void b(int reason);
    }

    abstract class a implements b {
        @Override
        public void a(com.google.android.exoplayer2.g.s trackGroups, com.google.android.exoplayer2.i.h trackSelections) {
        }

        @Override
        public void a(g_2 error) {
        }

        @Override
        public void a(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void b(int reason) {
        }
    }
}
