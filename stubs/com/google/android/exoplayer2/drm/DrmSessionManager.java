// Stand-in for ExoPlayer's DrmSessionManager type, handed to the renderers factory.
package com.google.android.exoplayer2.drm;

/**
 * Declares none of the library's session acquire and release methods.
 */
public interface DrmSessionManager<T> {
}
