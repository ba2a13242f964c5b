/*
 * Adds nothing to Volley's NetworkImageView; its two constructors let it be created in code or
 * inflated from a layout XML file.
 */
package com.valvavio.FeelMyLoveMarathi.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Thumbnail of a video or photo; setImageUrl(url, loader) loads it through the loader.
 */
public class FeedVideoView extends NetworkImageView {
    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
