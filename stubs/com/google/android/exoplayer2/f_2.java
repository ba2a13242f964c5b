// Stand-in for ExoPlayer's default renderers factory: holds the DRM session manager and the
// extension renderer mode. The stand-in has no renderers to build.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.c.f;
import com.google.android.exoplayer2.c.j;

public class f_2 {
    private final Context context;
    private final f<j> drmSessionManager;
    private final int extensionRendererMode;

    public f_2(Context context, f<j> drmSessionManager, int extensionRendererMode) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
    }
}
