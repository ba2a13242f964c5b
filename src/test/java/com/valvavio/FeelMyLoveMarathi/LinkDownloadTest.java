/*
 * Drives InstaDownloadActivity with post links served by FeedServer. Pasting a link fetches the
 * post page, shows a progress dialog and then a preview picture, and the save, like and feedImage
 * controls act on the media that page names. Each test clears REQUESTS and the static lastLink,
 * since both outlive a single activity. It also grants storage write permission and creates the
 * DearJanu folder so saves can write. Outcomes are checked through request lines, shadow toasts,
 * dialogs and started intents, and saved files are found by name and compared byte for byte with
 * what FeedServer serves.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.valvavio.FeelMyLoveMarathi.Activities.InstaDownloadActivity;
import com.valvavio.dearjanu.R;
import feedserver.FeedServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The link download screen, on post pages of the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {
    /**
     * Kept so a test can drive pause and resume on the same activity.
     */
    private ActivityController<InstaDownloadActivity> controller;
    private InstaDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        FeedServer.start();
        // Cleared so requested() can search the whole list.
        FeedServer.REQUESTS.clear();
        // lastLink is static and would otherwise carry a link from one test into the next.
        InstaDownloadActivity.lastLink = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        new File(Environment.getExternalStorageDirectory(), "DearJanu").mkdirs(); // as after an earlier save
        controller = Robolectric.buildActivity(InstaDownloadActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void postsGivePreviewsAndSaveWritesTheFile() throws Exception {
        paste(FeedServer.BASE + "p/2001/");
        // A paste empties the text field after reading it.
        assertEquals("", ((EditText) activity.findViewById(R.id.copyText)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Wait.until("video preview", () -> preview() && !ShadowDialog.getLatestDialog().isShowing());
        // A video post previews its t<id>.jpg picture and shows the play button. A photo post
        // previews p<id>.jpg and hides the button.
        assertTrue(requested("GET /media/t2001.jpg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_button).getVisibility());

        paste(FeedServer.BASE + "p/1005/");
        Wait.until("photo preview", () -> requested("GET /media/p1005.jpg") && preview());
        assertEquals(View.GONE, activity.findViewById(R.id.play_button).getVisibility());
        activity.findViewById(R.id.feedImage).performClick();
        // After a photo, tapping the preview starts nothing, even though a video post was
        // previewed before it.
        assertNull("the photo plays no earlier video", shadowOf(activity).getNextStartedActivity());
        // Epoch seconds; saved() searches file names from this second on.
        long before = System.currentTimeMillis() / 1000;
        activity.findViewById(R.id.save).performClick();
        saved(before, ".jpg", bytes(FeedServer.BASE + "media/p1005.jpg"));
        // The toast text is compared exactly, spelling included.
        assertEquals("Image Downloadig to DearJanu Folder,1 min....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardLinkIsFetchedOnlyWhenItMatchesThePostPattern() {
        // A FeedServer link fails the post pattern, and so does plain text. Neither may set
        // lastLink or open a dialog.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", FeedServer.BASE + "p/1001/"));
        activity.findViewById(R.id.pasteButton).performClick();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "good morning"));
        activity.findViewById(R.id.pasteButton).performClick();
        assertNull(InstaDownloadActivity.lastLink);
        assertNull(ShadowDialog.getLatestDialog());

        // The matching post is fetched as is (through a proxy that can't be reached: nothing leaves this machine).
        List<URI> asked = new ArrayList<>();
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            String post = "https://www.instagram.com/p/Bx1/";
            clipboard.setPrimaryClip(ClipData.newPlainText("link", post));
            activity.findViewById(R.id.pasteButton).performClick();
            assertEquals(post, InstaDownloadActivity.lastLink);
            // The fetch is shown by the post URI reaching the selector.
            Wait.until("fetch", () -> asked.toString().contains(post));
        } finally {
            // Restored in finally so later tests connect directly again.
            ProxySelector.setDefault(old);
        }
    }

    @Test
    public void videoPlaysLikeSharesAndResumeFetchesAgain() throws Exception {
        paste(FeedServer.BASE + "p/2003/");
        Wait.until("video preview", this::preview);
        activity.findViewById(R.id.feedImage).performClick();
        // For a video post, tapping the preview starts PlayerActivity with the mp4 link as its
        // data.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(FeedServer.BASE + "media/v2003.mp4", play.getDataString());

        long before = System.currentTimeMillis() / 1000;
        activity.findViewById(R.id.like).performClick();
        assertEquals("Please Wait..Opening WhatsApp", ShadowToast.getTextOfLatestToast());
        // Like first saves the video under the same naming as save, then shares it.
        File file = saved(before, ".mp4", bytes(FeedServer.BASE + "media/v2003.mp4"));
        Wait.until("share", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the share intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        // The shared stream is read through the content resolver and must match the saved file
        // byte for byte.
        try (InputStream in = activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }

        // Resuming fetches lastLink again, so the post page is asked for twice: once on paste and
        // once on resume.
        controller.pause().resume();
        Wait.until("last link fetched again", () -> new ArrayList<>(FeedServer.REQUESTS).stream().filter(r -> r.equals("GET /p/2003/")).count() == 2);
    }

    /** Saving reports the media link, and for a video its preview picture, whole when they hold a query. */
    @Test
    public void reportsCarryWholeLinks() {
        reportsToStandIn();
        String photo = FeedServer.BASE + "media/p1005.jpg?w=1&h=2", video = FeedServer.BASE + "media/v2003.mp4?s=1&t=2";
        // Setting the field directly skips the post fetch. The query with & must still reach the
        // report unsplit.
        ReflectionHelpers.setField(activity, "mediaLink", photo);
        int from = FeedServer.REQUESTS.size();
        activity.findViewById(R.id.save).performClick();
        assertEquals(photo, report(from).get("imgUrl"));
        ReflectionHelpers.setField(activity, "mediaLink", video);
        ReflectionHelpers.setField(activity, "previewImageLink", photo);
        from = FeedServer.REQUESTS.size();
        activity.findViewById(R.id.save).performClick();
        Map<String, String> report = report(from);
        // For a video, the media link goes in profile and the preview picture in imgUrl.
        assertEquals(video, report.get("profile"));
        assertEquals(photo, report.get("imgUrl"));
    }

    /** Sends the screens' https reports (hosts *.example) to the feed stand-in; other https links go their way. */
    static void reportsToStandIn() {
        try {
            // Made before the factory is installed, so this URL keeps the default https handler.
            // Other links are resolved against it and so avoid re-entering this factory.
            URL https = new URL("https://localhost/");
            // The factory can be set only once per JVM; the Error from a second call is swallowed
            // and the first handler stays.
            URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return (u.getHost().endsWith(".example") ? new URL(FeedServer.BASE + u.getFile().substring(1))
                            : new URL(https, u.toString())).openConnection();
                }
            });
        } catch (Error | IOException alreadySet) {
        }
    }

    /** The form of the first report the stand-in gets from the request at index from on. */
    static Map<String, String> report(int from) {
        // A one-element array, so the lambda can store what it finds.
        String[] got = {null};
        Wait.until("report", () -> {
            List<String> all = new ArrayList<>(FeedServer.REQUESTS);
            // Takes the first POST /report line at or after from.
            for (int i = from; i < all.size() && got[0] == null; i++) if (all.get(i).startsWith("POST /report")) got[0] = all.get(i);
            return got[0] != null;
        });
        // "POST " ends at index 4, so the search from index 5 finds the space after the path, and
        // everything after it is handed to FeedServer.params.
        return FeedServer.params(got[0].substring(got[0].indexOf(' ', 5) + 1));
    }

    private void paste(String link) {
        ((EditText) activity.findViewById(R.id.copyText)).setText(link);
        activity.findViewById(R.id.pasteButton).performClick();
    }

    /** Whether the preview shows a picture (the image loader hands it over 100 ms after it arrives). */
    private boolean preview() {
        // Advances the main looper 100 ms on every poll so the loader's delayed handover can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Drawable shown = ((ImageView) activity.findViewById(R.id.feedImage)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
    }

    private static boolean requested(String line) {
        return new ArrayList<>(FeedServer.REQUESTS).contains(line);
    }

    /** The file holding the media in the app folder, named by the epoch second of the tap written twice. */
    private static File saved(long before, String extension, byte[] media) {
        File folder = new File(Environment.getExternalStorageDirectory(), "DearJanu");
        File[] found = new File[1];
        Wait.until("download", () -> {
            for (long e = before; e <= System.currentTimeMillis() / 1000; e++) {
                // Second 42 gives the name "4242.jpg". Every second from before up to now is
                // tried.
                File f = new File(folder, "" + e + e + extension);
                try {
                    // A file still being written does not match the bytes yet, so polling goes on
                    // until it is complete.
                    if (f.exists() && Arrays.equals(media, Files.readAllBytes(f.toPath()))) found[0] = f;
                } catch (IOException ignored) {
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static byte[] bytes(String url) throws IOException {
        // The expected bytes are fetched straight from FeedServer.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
