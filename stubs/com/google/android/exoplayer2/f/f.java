// Stand-in for ExoPlayer's metadata output. The stand-in decodes no metadata, so it reports none.
package com.google.android.exoplayer2.f;

public interface f {
}
