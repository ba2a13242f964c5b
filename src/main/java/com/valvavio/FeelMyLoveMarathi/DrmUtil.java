/*
 * Resolves the player's DRM scheme text to a UUID. It accepts the three known names in any case or
 * a literal UUID string, and throws UnsupportedDrmException for anything else, including null.
 */
package com.valvavio.FeelMyLoveMarathi;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.Locale;
import java.util.UUID;

/**
 * Maps the DRM scheme named by the player intent to its DRM system UUID.
 */
public class DrmUtil {
    // The system ids registered for these DRM systems (DASH-IF content protection registry).
    private static final UUID WIDEVINE_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
    private static final UUID PLAYREADY_UUID = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
    private static final UUID CLEARKEY_UUID = UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");

    /**
     * Returns the UUID for "widevine", "playready" or "clearkey" (any case), or the scheme itself
     * when it is a UUID string. Anything else throws UnsupportedDrmException with reason 1 (unsupported scheme).
     */
    public static UUID getDrmUuid(String scheme) throws UnsupportedDrmException {
        if (scheme != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so "WideVine"
            // matches "widevine" on every device.
            switch (scheme.toLowerCase(Locale.ROOT)) {
                case "widevine":
                    return WIDEVINE_UUID;
                case "playready":
                    return PLAYREADY_UUID;
                case "clearkey":
                    return CLEARKEY_UUID;
                default:
                    // A malformed string such as "abc" makes fromString throw; break then leaves
                    // the switch and reaches the throw below.
                    try {
                        return UUID.fromString(scheme);
                    } catch (IllegalArgumentException e) {
                        break;
                    }
            }
        }
        // Reached for null and for schemes that are neither a known name nor a parseable UUID.
        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
    }
}
