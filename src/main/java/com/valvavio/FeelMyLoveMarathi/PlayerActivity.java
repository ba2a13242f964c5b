/*
 * Plays one or more media URIs taken from the launching intent with ExoPlayer, alongside a banner
 * ad and interstitial ads shown on a repeating timer. The lifecycle methods build and release the
 * player in pairs chosen by SDK level. releasePlayer stores the play-when-ready flag, window and
 * position, and initializePlayer restores them on the next build. initializePlayer creates the
 * player once, with optional DRM from intent extras, then turns the intent's URIs into sources via
 * buildMediaSource and prepares them. The retry button and behind-live-window errors call it again
 * to re-prepare.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valvavio.dearjanu.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class PlayerActivity extends Activity
        implements View.OnClickListener, PlaybackControlView.VisibilityListener {
    /**
     * Fires the interstitial checks. A new one is made in each onStart because a cancelled Timer
     * cannot schedule again; onStop and onDestroy cancel it.
     */
    private Timer timer1;
    private TimerTask timerTask2;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Shared by every instance: adaptive track selection reads throughput from it. It is handed to
     * the data source factories only when they are built with useBandwidthMeter true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        // Accept cookies only from the server that set them; onCreate installs this manager as the
        // process-wide default CookieHandler.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private Handler handler;
    private SimpleExoPlayerView playerView;

    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private EventLogger eventLogger;
    private LinearLayout controlsRoot;
    private Button retryButton;
    private SimpleExoPlayer player;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Set by onPlayerError and cleared once initializePlayer reaches prepare again. While it is
     * set, position discontinuities refresh the saved resume point.
     */
    private boolean needRetrySource;
    /**
     * Compared by reference in onTracksChanged, so the unsupported-track toasts appear once per
     * new track group array. It is reset to null whenever a new player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean startAutoPlay;
    /**
     * Saved resume point. A startWindow of -1 means there is none, so initializePlayer prepares
     * from the default position instead of seeking.
     */
    private int startWindow;
    private long startPosition;
    // For ad playback only.
    private AdsLoader adsLoader;
    /**
     * Compared in initializePlayer against the intent's ad_tag_uri to decide whether the ads
     * loader must be released.
     */
    private Uri adTagUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh activity always autoplays with no resume point. mediaDataSourceFactory is built
        // with the bandwidth meter so that media downloads are metered.
        startAutoPlay = true;
        clearResumePosition();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        handler = new Handler();
        // The process default is replaced only when a different handler is installed; repeated
        // onCreate calls leave it as is.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        setContentView(R.layout.player_activity);
        View rootView = findViewById(R.id.root);
        // The root view and the retry button both send clicks to onClick, which tells them apart
        // by identity.
        rootView.setOnClickListener(this);
        controlsRoot = (LinearLayout) findViewById(R.id.controls_root);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        // Focus goes to the player view; dispatchKeyEvent also hands keys to it first.
        playerView.requestFocus();
        adView = (AdView)findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseAdsLoader();
        if (adView != null) {
            adView.destroy();
        }
        // timerTask2 is only assigned in onStart, so this check means a timer was made. Cancelling
        // a Timer that onStop already cancelled has no further effect.
        if (timerTask2 != null) {
            timer1.cancel();
            timer1.purge();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent replaces the media entirely. The player is released now and, since it is
        // then null, onStart or onResume rebuilds it from the new intent, starting at the default
        // position with autoplay. setIntent must come before that rebuild because initializePlayer
        // reads getIntent().
        releasePlayer();

        startAutoPlay = true;
        clearResumePosition();
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Split on Util.SDK_INT: at 23 or below the player is built in onResume and released
        // here, above 23 onStart and onStop own it, so exactly one pair runs for any value.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        // The banner ad is paused and resumed together with the activity.
        if (adView != null)
        {
            adView.pause();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, counts as a denial: the
        // toast is shown and the activity finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToastResource(R.string.storage_permission_denied);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player == null test also covers SDK above 23 when onNewIntent released the player
        // while the activity stayed started.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
        if (adView != null)
        {
            adView.resume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
        try {
            // A cancelled Timer rejects new tasks, so each start makes a fresh one. The first tick
            // fires at once, then every 2 * 60000 = 120000 ms. Each tick hops to the UI thread
            // because TimerTask runs on the timer's own thread.
            timer1 = new Timer();
            timerTask2 = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitial();
                        }
                    });
                }
            };
            timer1.schedule(timerTask2, 0, 2 * 60000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        // Stops the interstitial ticks while the activity is not visible; the next onStart makes a
        // new timer.
        if (timerTask2 != null) {
            timer1.cancel();
            timer1.purge();
        }

    }

    // Controller visibility listener

    @Override
    public void onVisibilityChange(int visibility) {
        // The row of retry and track buttons is shown and hidden together with the player's
        // controller.
        controlsRoot.setVisibility(visibility);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view handles each key first; keys it does not consume fall through to the
        // activity's default handling.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // The retry button re-prepares the current player. Any button whose parent is controlsRoot
        // opens the track selection dialog, using its text as the title and passing its tag, which
        // must be an Integer.
        if (view == retryButton) {
            initializePlayer();
        } else if (view.getParent() == controlsRoot) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // Track info is null before any tracks are known; the click then does nothing.
            if (mappedTrackInfo != null) {
                trackSelectionHelper.showSelectionDialog(this, ((Button) view).getText(), mappedTrackInfo,
                        (Integer) view.getTag());
            }
        }
    }

    // Internal methods

    private void initializePlayer() {
        // Builds the player only when none exists, then always rebuilds the media source from the
        // current intent and prepares it. With a live player, as on retry or a behind-live-window
        // error, it only re-prepares. A DRM failure returns before any player exists; a bad action
        // or a pending permission request returns with the player built but not prepared.
        Intent intent = getIntent();

        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, adaptiveTrackSelectionFactory);
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);

            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;

            // Either extra turns on DRM. If no session manager results, a toast is shown and no
            // player is created.
            if (intent.hasExtra("drm_scheme") || intent.hasExtra("drm_scheme_uuid")) {
                String drmLicenseUrl = intent.getStringExtra("drm_license_url");
                String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
                boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);
                // Below API 18 no DRM is attempted and the not-supported message is used. From 18
                // on, the default is error_drm_unknown unless the catch below narrows it.
                int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                        : R.string.error_drm_unknown;
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        // When both extras are present, drm_scheme wins.
                        String drmSchemeExtra = intent.hasExtra("drm_scheme") ? "drm_scheme" : "drm_scheme_uuid";
                        UUID drmSchemeUuid = DrmUtil.getDrmUuid(intent.getStringExtra(drmSchemeExtra));
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray, multiSession);
                    } catch (UnsupportedDrmException e) {
                        // An unsupported scheme's toast uses error_drm_unsupported_scheme; any other
                        // failure keeps the default id.
                        if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        }
                    }
                }
                if (drmSessionManager == null) {
                    showToastResource(errorStringId);
                    return;
                }
            }

            boolean preferExtensionDecoders =
                    intent.getBooleanExtra("prefer_extension_decoders", false);
            // The application's useExtensionRenderers() false gives 0. If it is true,
            // prefer_extension_decoders true gives 2 and false gives 1; for example, enabled plus
            // preferred yields 2.
            int extensionRendererMode =
                    ((ApplicationContext) getApplication()).useExtensionRenderers()
                            ? (preferExtensionDecoders ? 2
                            : 1) : 0;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(this, drmSessionManager, extensionRendererMode);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            // PlayerEventListener drives the toasts and retry handling. eventLogger receives
            // playback, metadata, audio and video debug events.
            player.addListener(new PlayerEventListener());
            player.addListener(eventLogger);
            player.addMetadataOutput(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            playerView.setPlayer(player);
            // releasePlayer saves getPlayWhenReady() in startAutoPlay before release, and a rebuilt
            // player receives it here.
            player.setPlayWhenReady(startAutoPlay);
        }

        // Two actions are accepted. VIEW takes one URI from getData() with an optional
        // "extension". VIEW_LIST takes "uri_list" with an optional "extension_list". Any other
        // action shows a toast and returns.
        String action = intent.getAction();
        Uri[] uris;
        String[] extensions;
        if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
            uris = new Uri[]{intent.getData()};
            extensions = new String[]{intent.getStringExtra("extension")};
        } else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
            String[] uriStrings = intent.getStringArrayExtra("uri_list");
            uris = new Uri[uriStrings.length];
            for (int i = 0; i < uriStrings.length; i++) {
                uris[i] = Uri.parse(uriStrings[i]);
            }
            extensions = intent.getStringArrayExtra("extension_list");
            // Without extension_list every entry is null, so buildMediaSource infers each type
            // from its URI.
            if (extensions == null) {
                extensions = new String[uriStrings.length];
            }
        } else {
            showToast(getString(R.string.unexpected_intent_action, action));
            return;
        }
        // A true result means a permission request was started, so preparation waits for
        // onRequestPermissionsResult.
        if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
            // The player will be reinitialized if the permission is granted.
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i], handler, eventLogger);
        }
        // A single URI plays directly. Several play in order through a ConcatenatingMediaSource;
        // for example, three uri_list entries give one source made of three parts.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);
        // A changed tag releases the old loader before storing the new URI, and a missing tag
        // releases it outright.
        String adTagUriString = intent.getStringExtra("ad_tag_uri");
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            if (!adTagUri.equals(this.adTagUri)) {
                releaseAdsLoader();
                this.adTagUri = adTagUri;
            }

        } else {
            releaseAdsLoader();
        }
        // With a saved point, the player seeks first and prepare is called with resetPosition
        // false so the seek is kept. For example, an error in window 1 at 5000 ms makes retry seek
        // to (1, 5000). Without a saved point, prepare resets to the default position.
        boolean haveStartPosition = startWindow != -1;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);
        // Cleared only when prepare is reached, so the early returns above leave an earlier error
        // state set.
        needRetrySource = false;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void showToastResource(int messageResourceId) {
        showToast(getString(messageResourceId));
    }

    /**
     * true hands BANDWIDTH_METER to the application's factory builder; false passes null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((ApplicationContext) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid,
                                        String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        // License requests go through an HTTP factory built without the bandwidth meter.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                buildHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            // Properties arrive as alternating key and value entries. The bound length - 1 drops
            // an unpaired last entry; for example, length 5 sets pairs (0,1) and (2,3) only.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        // DRM session events go to eventLogger through handler, and multiSession comes from the
        // drm_multi_session extra.
        return new DefaultDrmSessionManager<>(uuid,
                FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                handler, eventLogger, multiSession);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension, Handler handler,
                                                               MediaSourceEventListener listener) {
        // A non-empty override is prefixed with "." so it is inferred like a file name ending; for
        // example, "mpd" is checked as ".mpd". A null or empty override falls back to the URI
        // itself.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case 0:
                // Cases 0 and 1 fetch chunks with the metered mediaDataSourceFactory, but load
                // manifests with a factory built without the meter.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri, handler, listener);
            case 1:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri, handler, listener);
            case 2:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            case 3:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            // Any other inferred type throws, and the exception propagates out of
            // initializePlayer.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private void updateResumePosition() {
        startWindow = player.getCurrentWindowIndex();
        // Negative positions are clamped to 0, so a later seek never receives a negative offset.
        startPosition = Math.max(0, player.getCurrentPosition());
    }

    private void clearResumePosition() {
        // -1 is the no-resume-point marker tested in initializePlayer.
        startWindow = -1;
        startPosition = -9223372036854775807L;
    }

    /**
     * Returns a new HTTP DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new HTTP DataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((ApplicationContext) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void releasePlayer() {
        if (player != null) {
            // play-when-ready and the position are read before release(). The selector, helper and
            // logger are then dropped so the next initializePlayer builds fresh ones for the new
            // player.
            debugViewHelper = null;
            startAutoPlay = player.getPlayWhenReady();
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
        }
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // Only source errors are inspected, and the whole cause chain is searched for
        // BehindLiveWindowException.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void releaseAdsLoader() {
        if (adsLoader != null) {
            // Also clears the stored tag URI and the overlay views, so the next tag seen counts as
            // new.
            adsLoader.release();
            adsLoader = null;
            adTagUri = null;
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void showControls() {
        // Forces the button row visible regardless of the controller's own visibility.
        controlsRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Each call makes a new interstitial object. When its listener's onAdClosed() fires, another is
     * created and loaded.
     */
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The failure and success callbacks are empty. A failed load is retried only when
        // showInterstitial next finds no loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Shows only when the current ad isLoaded(); otherwise it starts a fresh load for a
        // later timer tick to show.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // The field then points at the new object, so showInterstitial checks only the newest
        // load.
        interstitialAd = createInterstitialAd();
        loadAdRequest();
    }

    private void loadAdRequest() {
        // Each request registers a test device id before loading.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("android_studio:ad_template")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
            // Both toasts can appear for the same track groups. The array is recorded even when
            // mapped info is null, so the same array is not checked twice.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToastResource(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToastResource(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            // Only renderer errors caused by decoder initialization produce a message. Every other
            // error shows no toast but still goes through the retry handling below.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof DecoderInitializationException) {
                    DecoderInitializationException decoderInitializationException =
                            (DecoderInitializationException) cause;
                    // With no decoderName set, a cause of DecoderQueryException produces no toast
                    // and secureDecoderRequired chooses between the two no-decoder messages. A
                    // non-null decoderName is reported as is.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause()
                                instanceof DecoderQueryException) {
                            errorString = null;
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.decoderName);
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            // An error marks the source for retry; onPositionDiscontinuity saves the position while
            // this stays set.
            needRetrySource = true;
            // A live stream that fell behind the window restarts at the default position on the
            // same player, without showing controls. Any other error keeps the position for a
            // later retry.
            if (isBehindLiveWindow(e)) {
                clearResumePosition();
                initializePlayer();

            } else {
                updateResumePosition();
                showControls();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Reaching state 4 brings the button row back.
            if (playbackState == 4) {
                showControls();
            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (needRetrySource) {
                // Keep the resume position current while in the error state.
                updateResumePosition();
            }

        }

    }

}
