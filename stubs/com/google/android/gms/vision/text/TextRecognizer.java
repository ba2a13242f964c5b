// Stands in for the on-device text recogniser (a service not rebuilt here): it is operational but
// recognises no text.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class TextRecognizer {

    private TextRecognizer() {
    }

    /** Whether the recogniser can run. */
    public boolean isOperational() {
        return true;
    }

    /** The text blocks found in the frame: none. */
    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    /** Releases the recogniser. */
    public void release() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
