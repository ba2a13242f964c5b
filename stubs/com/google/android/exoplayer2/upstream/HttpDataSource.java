// Stand-in for ExoPlayer's HttpDataSource; HttpDataSource.Factory is the type of a factory that opens
// http(s) media.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }
}
