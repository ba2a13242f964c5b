// Stand-in for ExoPlayer's DashMediaSource; DashMediaSource.Factory builds the source for a .mpd
// manifest URI, which is read through the manifest data source factory.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class DashMediaSource {
    public static class Factory extends ExtractorMediaSource.Factory {
        /**
         * Ignores the chunk source factory, so only the manifest is read, not its segments.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory,
                       DataSource.Factory manifestDataSourceFactory) {
            super(manifestDataSourceFactory);
        }
    }
}
