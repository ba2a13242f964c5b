// Stand-in for ExoPlayer's DefaultDashChunkSource; DefaultDashChunkSource.Factory is its factory
// over the media data source factory.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource {
    /**
     * Only stores the factory; it never creates chunk sources.
     */
    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
