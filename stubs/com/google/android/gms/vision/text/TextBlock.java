// Stands in for the on-device text recogniser's block of text (a service not rebuilt here).
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class TextBlock {

    private final String text;
    private final Rect bounds;

    public TextBlock(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    /** Where the block lies in the image. */
    public Rect getBoundingBox() {
        return bounds;
    }

    /** The block's text. */
    public String getValue() {
        return text;
    }
}
