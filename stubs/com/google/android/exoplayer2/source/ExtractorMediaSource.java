// Stand-in for ExoPlayer's ExtractorMediaSource (plain media files); ExtractorMediaSource.Factory
// builds the source, and the DASH, SmoothStreaming and HLS builders hand on to it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource {
    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The handler and listener get no events here, unlike the library, which reports loads to
         * them.
         */
        public MediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new MediaSource(uri, dataSourceFactory);
        }
    }
}
