// Stand-in for ExoPlayer's DefaultDrmSessionManager: holds the scheme, the media DRM, the
// license callback and the event listener. No content is decrypted here, so it opens no session.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

/**
 * Opens no DRM sessions, and drops the optional key request parameters that the library sends with
 * each key request.
 */
public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {
    /** Listener for DRM session events. */
    public interface EventListener {
    }

    private final UUID uuid;
    private final FrameworkMediaDrm mediaDrm;
    private final HttpMediaDrmCallback callback;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final boolean multiSession;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
             HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
             EventListener eventListener, boolean multiSession) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.multiSession = multiSession;
    }
}
