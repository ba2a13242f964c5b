/*
 * Adds nothing to Volley's NetworkImageView; its two constructors let it be created in code or
 * inflated from a layout, as ImgActivity's R.id.feedImage is.
 */
package com.valvavio.FeelMyLoveMarathi.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image of a feed card; setImageUrl(url, loader) loads it through the loader.
 */
public class FeedImageView extends NetworkImageView {
    public FeedImageView(Context context) {
        super(context);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
