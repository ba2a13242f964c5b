/*
 * Checks two behaviours under Robolectric: push messages handled by MyFirebaseMessagingService end
 * up as one notification that opens MainActivity, and saving or downloading first asks the system
 * for WRITE_EXTERNAL_STORAGE. start() gives every test a running FeedServer and a fresh
 * MainActivity. The helpers form a chain. save() taps the first card's save button. reply() takes
 * the permission request the screen started for a result and returns a chosen answer. answer()
 * checks that PermiGrant in permission_prefs changes only after that answer.
 * downloadWaitsForTheGrant() reuses reply() for three different download screens.
 */
package com.valvavio.FeelMyLoveMarathi;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import com.valvavio.FeelMyLoveMarathi.Activities.InstaDownloadActivity;
import com.valvavio.FeelMyLoveMarathi.Activities.InstaDpActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.valvavio.dearjanu.R;
import feedserver.FeedServer;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Push messages become the notification; the storage permission is asked on saving. */
@RunWith(RobolectricTestRunner.class)
public class PushPermissionTest {
    /**
     * Extra key under which the permission request carries the requested names; reply() reads the
     * request with it and also builds the result with it.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The Robolectric application, whose shadow records started activities and granted permissions
     * for the whole test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Started before MainActivity is set up, so that anything the screen fetches during setup
        // can be answered.
        FeedServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void messagesBecomeOneNotificationOpeningMain() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Two messages in a row: the count of 1 below shows that the second replaced the first
        // instead of adding a second notification.
        service.onMessageReceived(new RemoteMessage("Hello", "First"));
        service.onMessageReceived(new RemoteMessage("Good night", "Sweet dreams"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Good night", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sweet dreams", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notif, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // Masking keeps only the auto-cancel bit, so other flags the notification carries do not
        // affect the check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        // The sound is read from the notification's channel, because on channel-based platforms
        // the channel, not the notification, holds it.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                manager.getNotificationChannel(n.getChannelId()).getSound());
        // send() only queues the start. Idling the main looper lets it reach the application's
        // shadow before getNextStartedActivity is read.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps save on the first card of the Cards feed. */
    private void save() {
        // Feed index 0 is the Cards feed and getChildAt(0) is its first card, so that feed must
        // already show at least one card.
        CardsTest.feed(main, 0).getChildAt(0).findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int permiGrant() {
        // Mode 0 is private. A missing key reads as 0, which is the value the tests expect before
        // any grant; 99 is expected after one.
        return app.getSharedPreferences("permission_prefs", 0).getInt("PermiGrant", 0);
    }

    /** Saving unpermitted asks the system; its answer goes back. Returns PermiGrant then. */
    private int answer(int result) {
        save();
        // Nothing may be stored before the system answers; a non-zero value here would mean the
        // save stored PermiGrant without waiting.
        assertEquals(0, permiGrant());
        reply(main, result);
        // Once the answer is delivered, no fragment tagged PermissionRequest may be left in the
        // fragment manager.
        assertNull(main.getFragmentManager().findFragmentByTag("PermissionRequest"));
        return permiGrant();
    }

    /** The system's answer to the screen's storage request; a grant is held from then on, as on a device. */
    private void reply(Activity a, int result) {
        // Takes the pending request off the shadow's queue, so each reply consumes exactly one
        // request. With no pending request this line fails on null.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, ask.getStringArrayExtra(NAMES));
        // The grant is applied before the result is delivered, so code reacting to the result, and
        // every later permission check, sees it held. A denial leaves the permission unheld.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Shaped like the system's answer: RESULT_OK with the names and one int result per name,
        // here a single one.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(NAMES, new String[]{WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An unpermitted download tells and fetches nothing before the answer, nor on a denial; a grant runs it. */
    private void downloadWaitsForTheGrant(Activity a, View button, String toast) {
        // The folder is made up front, so the final check only has to find a file written into it.
        File dir = new File(Environment.getExternalStorageDirectory(), "DearJanu");
        dir.mkdirs();
        // Denied first, then granted: each click must ask again, and only the answer after the
        // second click may start the download.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // showedToast looks at every toast shown so far, so staying false after the denial
            // shows that the denial started nothing.
            assertFalse(ShadowToast.showedToast(toast));
            reply(a, result);
        }
        assertTrue(ShadowToast.showedToast(toast));
        // The file is written in the background, so this polls until the folder is not empty
        // instead of checking once.
        Wait.until("the saved file", () -> dir.list().length > 0);
    }

    @Test
    public void videoCardDownloadWaitsForTheGrant() {
        // Feed index 2 is the feed whose first card saves a video, hence the video toast.
        downloadWaitsForTheGrant(main, CardsTest.feed(main, 2).getChildAt(0).findViewById(R.id.save), "Please Wait..Video downloading");
    }

    @Test
    public void linkDownloadWaitsForTheGrant() {
        // lastLink is static and survives between tests, so it is cleared before the screen is
        // built.
        InstaDownloadActivity.lastLink = null;
        InstaDownloadActivity a = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // mediaLink is set by reflection to a picture served by FeedServer, so the save button has
        // something to fetch.
        ReflectionHelpers.setField(a, "mediaLink", FeedServer.BASE + "media/p1005.jpg");
        downloadWaitsForTheGrant(a, a.findViewById(R.id.save), "Please Wait.. downloading");
    }

    @Test
    public void webScreenDownloadWaitsForTheGrant() {
        // homeUrl is static, so it is set before buildActivity creates the screen.
        InstaDpActivity.homeUrl = FeedServer.BASE + "web/";
        InstaDpActivity a = Robolectric.buildActivity(InstaDpActivity.class).setup().get();
        a.currentMediaUrl = FeedServer.BASE + "media/p1001.jpg";
        downloadWaitsForTheGrant(a, a.findViewById(R.id.save), "Please Wait.. downloading");
    }

    @Test
    public void savingAsksForStorageAndGrantStoresPermiGrant() {
        // A granted answer stores 99 in PermiGrant.
        assertEquals(99, answer(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void deniedStoresNothingAndHeldGrantsWithoutAsking() {
        assertEquals(0, answer(PackageManager.PERMISSION_DENIED));
        // The permission is now held without any request being answered. The next save must start
        // no request activity and still store 99.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        save();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(99, permiGrant());
    }
}
