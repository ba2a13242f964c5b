// Stand-in for ExoPlayer's MediaSource: the media URI and the data source factory that opens it.
// The player stand-in loads it by reading the media through that factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A class here, not the library's interface; it reads only the raw bytes, with no extractor to
 * find tracks.
 */
public class MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Reads the media to its end, or until {@code stopped} says so, and returns the names of the
     * streams read. Throws the IOException of a media that cannot be opened or read.
     */
    public List<String> read(BooleanSupplier stopped) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = dataSourceFactory.open(uri)) {
            while (!stopped.getAsBoolean() && in.read(buffer) != -1) {
                // The stand-in decodes nothing: reading through is its playback.
            }
        }
        List<String> names = new ArrayList<>();
        names.add(uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString());
        return names;
    }
}
