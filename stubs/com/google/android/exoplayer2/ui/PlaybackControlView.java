// Stand-in for ExoPlayer's PlaybackControlView; PlaybackControlView.VisibilityListener is told when
// the controls show or hide.
package com.google.android.exoplayer2.ui;

public class PlaybackControlView {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
