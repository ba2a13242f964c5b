// Stand-in for ExoPlayer's unsupported-DRM exception. Field a is the reason: 1 means the DRM
// scheme is not supported.
package com.google.android.exoplayer2.c;

public class o extends Exception {
    public final int a;

    public o(int reason) {
        super("Unsupported DRM, reason " + reason);
        this.a = reason;
    }
}
