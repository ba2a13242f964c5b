// Stand-in for ExoPlayer's DataSource; DataSource.Factory is the type of a factory that opens media.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    interface Factory {
        /** Opens the media at uri for reading; throws IOException when it cannot be reached. */
        InputStream open(Uri uri) throws IOException;
    }
}
