// Stand-in for ExoPlayer's default bandwidth meter. The stand-in streams without adapting, so it
// measures nothing.
package com.google.android.exoplayer2.j;

public class l {
}
