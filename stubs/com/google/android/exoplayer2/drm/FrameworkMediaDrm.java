// Stand-in for ExoPlayer's FrameworkMediaDrm (the framework media DRM wrapper): it only names the
// DRM scheme, as no DRM runs here.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public class FrameworkMediaDrm {
    private final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Never throws; the library's newInstance throws UnsupportedDrmException for a scheme the
     * device does not support.
     */
    public static FrameworkMediaDrm newInstance(UUID uuid) {
        return new FrameworkMediaDrm(uuid);
    }
}
