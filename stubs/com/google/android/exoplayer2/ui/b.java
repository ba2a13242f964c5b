// Stand-in for ExoPlayer's playback control view; b.d is told when the controls show or hide.
package com.google.android.exoplayer2.ui;

public class b {
    public interface d {
        void a(int visibility);
    }
}
