// Stand-in for ExoPlayer's DefaultBandwidthMeter. The stand-in streams without adapting, so it
// measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
