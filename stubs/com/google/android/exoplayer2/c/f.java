// Stand-in for ExoPlayer's DRM session manager type, handed to the renderers factory.
package com.google.android.exoplayer2.c;

public interface f<T> {
}
