// Stand-in for ExoPlayer's UnsupportedDrmException. Field a is the reason: 1 means the DRM
// scheme is not supported.
package com.google.android.exoplayer2.drm;

public class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int a;

    public UnsupportedDrmException(int reason) {
        super("Unsupported DRM, reason " + reason);
        this.a = reason;
    }
}
