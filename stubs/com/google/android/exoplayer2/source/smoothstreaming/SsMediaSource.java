// Stand-in for ExoPlayer's SsMediaSource (SmoothStreaming); SsMediaSource.Factory builds the source
// for a .ism manifest URI, which is read through the manifest data source factory.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class SsMediaSource {
    public static class Factory extends ExtractorMediaSource.Factory {
        /**
         * Ignores the chunk source factory, so only the manifest is read, not its fragments.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory,
                       DataSource.Factory manifestDataSourceFactory) {
            super(manifestDataSourceFactory);
        }
    }
}
