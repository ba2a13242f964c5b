/*
 * Builds PlayerActivity from intents shaped like those its callers send, and checks the ExoPlayer
 * it sets up. Checks go through EventLogger log lines, FeedServer request counts, toasts and the
 * private player field, read by reflection. Media links point at FeedServer, which is started
 * before each test. One test lowers Util.SDK_INT, so the value taken at class load is restored
 * after every test. ManifestCountingApp replaces the application to count the data source
 * factories built for manifest sources.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.valvavio.dearjanu.R;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** PlayerActivity builds a player for the media its intent names. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The two actions PlayerActivity handles; any other action ends in the unexpected-action
     * toast.
     */
    private static final String VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    private static final String VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    /**
     * Read at class load, before any test changes it.
     */
    private static final int SDK = Util.SDK_INT;
    private String video;

    @Before
    public void setUp() throws Exception {
        // start returns the base link, which the video path is appended to.
        video = FeedServer.start() + "media/v2001.mp4";
    }

    @After
    public void restoreSdk() {
        Util.SDK_INT = SDK;
    }

    private static Intent intent(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).setAction(action);
    }

    private static ActivityController<PlayerActivity> start(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static boolean logged(String message) {
        // A log message must match EventLogger's text exactly.
        return ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(item -> item.msg.equals(message));
    }

    private static SimpleExoPlayer player(ActivityController<PlayerActivity> controller) {
        return ReflectionHelpers.getField(controller.get(), "player");
    }

    private static long requests(String line) {
        return new java.util.ArrayList<>(FeedServer.REQUESTS).stream().filter(line::equals).count();
    }

    @Test
    public void videoCardIntentPlaysFeedVideo() {
        // As FeedVideoAdapter starts it: each extra carries its own key as the value.
        Intent intent = intent(VIEW).setData(Uri.parse(video))
                .putExtra("extension", "extension").putExtra("ad_tag_uri", "ad_tag_uri");
        try (ActivityController<PlayerActivity> controller = start(intent)) {
            Wait.until("ready", () -> logged("state [true, READY]"));
            assertTrue(requests("GET /media/v2001.mp4") > 0);
        }
    }

    @Test
    public void listPlaysInOrderAndUnknownActionIsNamed() {
        Intent list = intent(VIEW_LIST).putExtra("uri_list",
                new String[]{video, FeedServer.BASE + "media/v2002.mp4"});
        try (ActivityController<PlayerActivity> controller = start(list)) {
            // The track names must list both files, in the order given.
            Wait.until("both read", () -> logged("tracksChanged [v2001.mp4, v2002.mp4]"));
        }
        try (ActivityController<PlayerActivity> controller = start(intent("other"))) {
            assertEquals(controller.get().getString(R.string.unexpected_intent_action, "other"),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /** Counts the data source factories built for manifests: DASH and SmoothStreaming sources ask for one. */
    public static class ManifestCountingApp extends ApplicationContext {
        int manifestFactories;

        @Override
        public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
            // Only calls with a null bandwidth meter are counted as manifest factories.
            if (bandwidthMeter == null) {
                manifestFactories++;
            }
            return super.buildDataSourceFactory(bandwidthMeter);
        }
    }

    @Test
    @Config(application = ManifestCountingApp.class)
    public void extensionOverridesTypeOfUri() {
        String b = FeedServer.BASE;
        // A null or empty extension keeps the link's own suffix; any other extension replaces it.
        // That gives a=mpd, b=ism, c=m3u8, d=mp4, e=ism, f=m3u8 and g=mpd, so a, b, e and g are
        // DASH or SmoothStreaming and the count is 4.
        Intent list = intent(VIEW_LIST)
                .putExtra("uri_list", new String[]{b + "a.mpd", b + "b.ism", b + "c.m3u8", b + "d.mp4",
                        b + "e.mp4", b + "f.mpd", b + "g.m3u8"})
                .putExtra("extension_list", new String[]{null, "", null, null, "ism", "m3u8", "mpd"});
        try (ActivityController<PlayerActivity> controller = start(list)) {
            assertEquals(4, ((ManifestCountingApp) controller.get().getApplication()).manifestFactories);
        }
    }

    @Test
    public void errorShowsControlsAndRetryLoadsAgain() {
        try (ActivityController<PlayerActivity> controller =
                     start(intent(VIEW).setData(Uri.parse(FeedServer.BASE + "gone/v1.mp4")))) {
            // The control bar becoming visible is what signals the error.
            View controls = controller.get().findViewById(R.id.controls_root);
            Wait.until("error", () -> controls.getVisibility() == View.VISIBLE);
            assertTrue(logged("playerFailed"));
            // Counted before retry; retry must add exactly one more GET.
            long asked = requests("GET /gone/v1.mp4");
            controller.get().findViewById(R.id.retry_button).performClick();
            Wait.until("second load", () -> requests("GET /gone/v1.mp4") == asked + 1);
        }
    }

    @Test
    public void drmSchemeDecidesWhetherToPlay() {
        // An unknown scheme gives the unsupported-scheme toast and leaves player null.
        Intent unknown = intent(VIEW).setData(Uri.parse(video)).putExtra("drm_scheme", "nodrm");
        try (ActivityController<PlayerActivity> controller = start(unknown)) {
            assertEquals(controller.get().getString(R.string.error_drm_unsupported_scheme),
                    ShadowToast.getTextOfLatestToast());
            assertNull(player(controller));
        }
        Intent widevine = intent(VIEW).setData(Uri.parse(video)).putExtra("drm_scheme", "widevine")
                .putExtra("drm_license_url", FeedServer.BASE + "license")
                .putExtra("drm_key_request_properties", new String[]{"k", "v"});
        try (ActivityController<PlayerActivity> controller = start(widevine)) {
            assertNotNull(player(controller));
        }
    }

    @Test
    public void rebuiltPlayerResumesWindowPositionAndPlayFlag() {
        try (ActivityController<PlayerActivity> controller = start(intent(VIEW).setData(Uri.parse(video)))) {
            SimpleExoPlayer first = player(controller);
            // Pause at 1234 ms, then run a full stop and start. The rebuilt player must be a new
            // instance with the same position and play flag.
            first.setPlayWhenReady(false);
            first.seekTo(0, 1234L);
            controller.pause().stop().start().resume();
            SimpleExoPlayer second = player(controller);
            assertNotSame(first, second);
            assertEquals(1234L, second.getCurrentPosition());
            assertFalse(second.getPlayWhenReady());
            // At SDK 23 and below pause and resume own the player.
            Util.SDK_INT = 23;
            second.seekTo(0, 777L);
            // From here pause alone releases the player, and resume rebuilds it at the 777 ms
            // saved on pause.
            controller.pause();
            assertNull(player(controller));
            controller.resume();
            assertEquals(777L, player(controller).getCurrentPosition());
        }
    }
}
