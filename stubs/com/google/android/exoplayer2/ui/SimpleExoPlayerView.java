// Stand-in for ExoPlayer's player view: a FrameLayout with an overlay frame for ad views. Nothing is
// drawn; its controls are shown (the visibility listener told VISIBLE) when the player fails.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private final FrameLayout overlayFrameLayout;
    private PlaybackControlView.VisibilityListener controllerVisibilityListener;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setPlayer(final SimpleExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (SimpleExoPlayerView.this.player == player && controllerVisibilityListener != null) {
                        controllerVisibilityListener.onVisibilityChange(View.VISIBLE);
                    }
                }
            });
        }
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }
}
