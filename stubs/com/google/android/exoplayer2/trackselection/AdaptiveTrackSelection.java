// Stand-in for ExoPlayer's AdaptiveTrackSelection, for its Factory. The stand-in plays one stream
// per source and adapts nothing, so the factory only stands for the choice.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        /**
         * Ignores the bandwidth meter; the library reads it to pick track bitrates.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
