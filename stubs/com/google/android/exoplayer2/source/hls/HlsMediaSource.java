// Stand-in for ExoPlayer's HlsMediaSource; HlsMediaSource.Factory builds the source for a .m3u8
// playlist URI.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource {
    public static class Factory extends ExtractorMediaSource.Factory {
        /**
         * Only the playlist is read, not the media segments it lists.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
