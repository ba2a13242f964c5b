// Stand-in for ExoPlayer's media crypto type, the type argument of a DRM session manager.
package com.google.android.exoplayer2.c;

public interface j {
}
