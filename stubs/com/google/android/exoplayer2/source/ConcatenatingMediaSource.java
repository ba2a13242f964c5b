// Stand-in for ExoPlayer's ConcatenatingMediaSource: plays its sources one after another.
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class ConcatenatingMediaSource extends MediaSource {
    private final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        super(null, null);
        this.sources = sources;
    }

    @Override
    public List<String> read(BooleanSupplier stopped) throws IOException {
        List<String> names = new ArrayList<>();
        for (MediaSource source : sources) {
            names.addAll(source.read(stopped));
        }
        return names;
    }
}
