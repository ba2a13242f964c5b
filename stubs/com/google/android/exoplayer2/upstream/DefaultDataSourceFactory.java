// Stand-in for ExoPlayer's DefaultDataSourceFactory: opens media from file: (or a plain path),
// content: and http(s): URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    String userAgent;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http":
            case "https":
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                return connection.getInputStream();
            case "file":
                return new FileInputStream(uri.getPath());
            case "content":
                if (context != null) {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    if (in != null) {
                        return in;
                    }
                }
                throw new IOException("Cannot open " + uri);
            default:
                throw new IOException("Unsupported scheme: " + uri);
        }
    }
}
