// Stand-in for ExoPlayer's concatenating media source: plays its sources one after another.
package com.google.android.exoplayer2.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class e_2 extends j {
    private final j[] sources;

    public e_2(j... sources) {
        super(null, null);
        this.sources = sources;
    }

    @Override
    public List<String> a(BooleanSupplier stopped) throws IOException {
        List<String> names = new ArrayList<>();
        for (j source : sources) {
            names.addAll(source.a(stopped));
        }
        return names;
    }
}
