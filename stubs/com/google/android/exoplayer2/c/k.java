// Stand-in for ExoPlayer's framework media DRM wrapper: it only names the DRM scheme, as no DRM
// runs here.
package com.google.android.exoplayer2.c;

import java.util.UUID;

public class k {
    private final UUID uuid;

    private k(UUID uuid) {
        this.uuid = uuid;
    }

    public static k a(UUID uuid) {
        return new k(uuid);
    }
}
