// Stand-in for ExoPlayer's ExoPlaybackException. type is 0 source (the media could not be opened
// or read) or 1 renderer. getSourceException() and getRendererException() give the cause.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /** The source error. */
    public Exception getSourceException() {
        return (Exception) getCause();
    }

    /** The renderer error. */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
