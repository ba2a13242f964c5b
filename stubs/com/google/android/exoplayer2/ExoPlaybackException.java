// Stand-in for ExoPlayer's ExoPlaybackException. a_4 is the type: 0 source (the media could not be
// opened or read), 1 renderer. a() and b() give the cause.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public final int a_4;

    ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.a_4 = type;
    }

    /** The source error. */
    public Exception a() {
        return (Exception) getCause();
    }

    /** The renderer error. */
    public Exception b() {
        return (Exception) getCause();
    }
}
