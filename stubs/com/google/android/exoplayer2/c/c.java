// Stand-in for ExoPlayer's default DRM session manager: holds the scheme, the media DRM, the
// license callback and the event listener. No content is decrypted here, so it opens no session.
package com.google.android.exoplayer2.c;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public class c<T> implements f<T> {
    /** Listener for DRM session events. */
    public interface a {
    }

    private final UUID uuid;
    private final k mediaDrm;
    private final l callback;
    private final Handler eventHandler;
    private final a eventListener;
    private final boolean multiSession;

    public c(UUID uuid, k mediaDrm, l callback, HashMap<String, String> optionalKeyRequestParameters,
             Handler eventHandler, a eventListener, boolean multiSession) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.multiSession = multiSession;
    }
}
