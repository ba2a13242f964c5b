// Stand-in for ExoPlayer's FrameworkMediaCrypto, the type argument of a DRM session manager.
package com.google.android.exoplayer2.drm;

/**
 * An empty interface here; the library's class wraps a framework MediaCrypto.
 */
public interface FrameworkMediaCrypto {
}
