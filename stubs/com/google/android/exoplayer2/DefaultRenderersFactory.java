// Stand-in for ExoPlayer's DefaultRenderersFactory: holds the DRM session manager and the
// extension renderer mode. The stand-in has no renderers to build.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

/**
 * Only stores its arguments and builds no renderers, unlike the library's factory.
 */
public class DefaultRenderersFactory {
    private final Context context;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private final int extensionRendererMode;

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   int extensionRendererMode) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
    }
}
