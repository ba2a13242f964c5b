/*
 * Exercises InstaDpActivity and schatDpActivity against the page FeedServer serves under web/. The
 * WebView loads nothing here, so request() builds a WebResourceRequest proxy for the screen's
 * WebViewClient, and the tests call the WebView's DownloadListener directly. Results are read
 * through Robolectric's shadows: media scan broadcasts for saves, DownloadManager's query for
 * enqueued downloads, chooser intents for shares, and toasts. setUp points both screens' static
 * start URLs at the page, grants storage permission and creates the DearJanu folder, so no test
 * waits on a permission request.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.valvavio.FeelMyLoveMarathi.Activities.InstaDpActivity;
import com.valvavio.FeelMyLoveMarathi.Activities.schatDpActivity;
import com.valvavio.dearjanu.R;
import feedserver.FeedServer;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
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

/**
 * The two web screens on the feed stand-in's /web/ page. Robolectric's WebView loads
 * nothing, so the test hands the screen's WebViewClient the requests the page makes and its
 * DownloadListener the downloads the page starts, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The start URL of both screens; tests also fetch it with Jsoup to learn what the page
     * references.
     */
    private static final String WEB = FeedServer.BASE + "web/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FeedServer.start();
        // Both fields are static, so they are set before any screen is built.
        InstaDpActivity.homeUrl = WEB;
        schatDpActivity.baseUrl = WEB;
        // Granted up front, so saves never stop to ask; PushPermissionTest covers the asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device where the app has saved before: its folder is there
        new File(Environment.getExternalStorageDirectory(), "DearJanu").mkdirs();
    }

    @Test
    public void instaDpSavesTheMediaThePageLastRequested() throws Exception {
        try (ActivityController<InstaDpActivity> c = Robolectric.buildActivity(InstaDpActivity.class).setup()) {
            InstaDpActivity a = c.get();
            WebView web = a.findViewById(R.id.webview);
            // The screen must have loaded its start URL; Robolectric only records the URL.
            assertEquals(WEB, shadowOf(web).getLastLoadedUrl());
            Document page = Jsoup.connect(WEB).get();
            // Replays the page's loads in document order: the page itself, then each element's
            // poster before its src. The last URL is therefore the final src.
            List<String> urls = new ArrayList<>(List.of(WEB));
            for (Element e : page.select("[poster], [src]")) {
                if (e.hasAttr("poster")) urls.add(e.absUrl("poster"));
                urls.add(e.absUrl("src"));
            }
            for (String u : urls) request(a, u);
            String video = urls.get(urls.size() - 1);
            // The last request must be the video, since the screen keeps the last media the page
            // requested.
            assertTrue(video.endsWith(".mp4"));

            a.findViewById(R.id.save).performClick();
            assertTrue(ShadowToast.showedToast("Video Downloadig to DearJanu folder, 2 mins...."));
            // The save finishes in the background. Its end shows as a media scan broadcast for the
            // written file.
            Wait.until("the saved video", () -> scanned() != null);
            File saved = scanned();
            assertEquals(new File(Environment.getExternalStorageDirectory(), "DearJanu"), saved.getParentFile());
            // The backreference \1 requires a run of digits written twice, for example
            // 12341234.mp4.
            assertTrue(saved.getName(), saved.getName().matches("(\\d+)\\1\\.mp4"));
            // The saved bytes must equal what FeedServer serves for the video URL.
            try (InputStream in = new URL(video).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
            }
            // Save starts no activity, unlike share and like.
            assertNull("save only shares nothing", shadowOf(a).getNextStartedActivity());

            // a download the page starts goes to DownloadManager as it is
            String link = page.select("a[download]").first().absUrl("href");
            // Called as the WebView would call it: the URL, empty user agent and content
            // disposition, the MIME type and a length of 0.
            shadowOf(web).getDownloadListener().onDownloadStart(link, "", "", "image/jpeg", 0);
            // On this screen the link is enqueued unchanged.
            assertEquals(link, lastDownload()[0]);
            assertEquals("Downloading File - DearJanu Folder", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void schatDpEnqueuesThePageDownloadRewrittenIntoTheAppFolder() throws Exception {
        try (ActivityController<schatDpActivity> c = Robolectric.buildActivity(schatDpActivity.class).setup()) {
            WebView web = c.get().findViewById(R.id.webview);
            assertEquals(WEB, shadowOf(web).getLastLoadedUrl());
            String link = Jsoup.connect(WEB).get().select("a[download]").first().absUrl("href");
            // The page's link must end in _watermarked.jpg for the rewrite checked below to apply.
            assertTrue(link, link.endsWith("_watermarked.jpg"));

            shadowOf(web).getDownloadListener().onDownloadStart(link, "", "", "image/jpeg", 0);
            String[] download = lastDownload();
            // The schat screen replaces _watermarked with _compressed, for example
            // p_watermarked.jpg becomes p_compressed.jpg.
            String compressed = link.replace("_watermarked", "_compressed");
            assertEquals(compressed, download[0]);
            File into = new File(Environment.getExternalStorageDirectory(), "DearJanu");
            assertTrue(into.isDirectory());
            // The destination is a file URI in DearJanu, named by the last path segment of the
            // rewritten URL.
            assertEquals(Uri.fromFile(new File(into, compressed.substring(compressed.lastIndexOf('/') + 1))).toString(),
                    download[1]);
            assertEquals("Image Downloadig to DearJanu folder, 1 min....", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Both screens share one hint state: -1, 14 (after the first visit), 134 (after the second). */
    @Test
    public void hintDialogShowsOnTheFirstTwoVisitsOnly() {
        // Visits alternate between the screens; because they share the state, the dialog appears
        // on visits 1 and 2 whichever screen comes first.
        List<Class<? extends Activity>> visits =
                List.of(InstaDpActivity.class, schatDpActivity.class, InstaDpActivity.class, schatDpActivity.class);
        // dpclicked expected after each visit. The -1 passed to getInt is the default returned
        // when the key is absent.
        int[] after = {14, 134, 134, 134};
        for (int i = 0; i < visits.size(); i++) {
            // Counted before each visit, so each check sees only the dialogs that visit added: one
            // on visits 1 and 2, none after.
            int shown = ShadowDialog.getShownDialogs().size();
            try (ActivityController<? extends Activity> c = Robolectric.buildActivity(visits.get(i)).setup()) {
                assertEquals("visit " + (i + 1), i < 2 ? shown + 1 : shown, ShadowDialog.getShownDialogs().size());
                assertEquals(after[i], app.getSharedPreferences("dp_prefs", Context.MODE_PRIVATE).getInt("dpclicked", -1));
            }
        }
    }

    /**
     * The last request whose path holds .jpg or .mp4 is the media; a like / share names the file and
     * its type by it, copy reads the picture, and schat reports a page download as a picture only for a .jpg.
     */
    @Test
    public void jpgOrMp4Choice() throws Exception {
        String pic = FeedServer.BASE + "media/p1001.jpg", vid = FeedServer.BASE + "media/v2001.mp4";
        try (ActivityController<InstaDpActivity> c = Robolectric.buildActivity(InstaDpActivity.class).setup()) {
            InstaDpActivity a = c.get();
            request(a, pic);
            request(a, vid);
            // The query holds .jpg but the path does not, so this request is not media.
            // currentMediaUrl stays the video and currentImageUrl stays the picture.
            request(a, WEB + "?next=p1002.jpg");
            assertEquals(vid, a.currentMediaUrl);
            assertEquals(pic, a.currentImageUrl);
            a.findViewById(R.id.share).performClick();
            Intent shared = shared(a);
            // Share leaves the package unset, so any app may take it; like below targets one
            // package.
            assertNull(shared.getPackage());
            assertEquals("video/*", shared.getType());
            assertTrue(shared.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment().matches("(\\d+)\\1\\.mp4"));

            request(a, pic);
            a.findViewById(R.id.like).performClick();
            shared = shared(a);
            assertEquals("com.whatsapp", shared.getPackage());
            assertEquals("image/*", shared.getType());
            assertTrue(shared.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment().matches("(\\d+)\\1\\.jpg"));

            // This picture yields too little text: copy shows that toast and puts an empty text on
            // the clipboard.
            a.findViewById(R.id.copy).performClick();
            Wait.until("the copy message", () -> ShadowToast.showedToast(
                    "Copy works only for English word Images. This Image not having More English text."));
            assertEquals("", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString());
        }
        try (ActivityController<schatDpActivity> c = Robolectric.buildActivity(schatDpActivity.class).setup()) {
            schatDpActivity s = c.get();
            request(s, pic);
            request(s, vid);
            request(s, WEB + "?next=p1002.jpg");
            assertEquals(vid, s.lastMediaUrl);
            assertEquals(pic, s.lastImageUrl);
            WebView web = s.findViewById(R.id.webview);
            // A video link under attributed/ ending _watermarked.mp4 is enqueued from
            // compressed_40/ as _compressed.mp4, and reported as a video because it is not a .jpg.
            shadowOf(web).getDownloadListener().onDownloadStart(
                    FeedServer.BASE + "media/attributed/v2001_watermarked.mp4", "", "", "video/mp4", 0);
            assertEquals(FeedServer.BASE + "media/compressed_40/v2001_compressed.mp4", lastDownload()[0]);
            assertEquals("Video Downloadig to DearJanu folder, 1 min....", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void reportCarriesTheWholePictureLink() {
        // Set up before the screen is built; report(from) below reads the report the save sends.
        LinkDownloadTest.reportsToStandIn();
        try (ActivityController<InstaDpActivity> c = Robolectric.buildActivity(InstaDpActivity.class).setup()) {
            String pic = FeedServer.BASE + "media/p1001.jpg?w=1&h=2";
            request(c.get(), pic);
            // Requests recorded so far are skipped, so only what the save sends is searched.
            int from = FeedServer.REQUESTS.size();
            c.get().findViewById(R.id.save).performClick();
            // The query ?w=1&h=2 must survive in imgUrl, so the report carries the whole link.
            assertEquals(pic, LinkDownloadTest.report(from).get("imgUrl"));
        }
    }

    @Test
    public void everyFifthBackInThePageAsksForAnInterstitial() {
        // Each static counter is reset just before the screen run that follows it, so back 5 in
        // each run is the fifth counted press.
        ApplicationContext.backPressCount = 0;
        backs(InstaDpActivity.class);
        ApplicationContext.backNavigationCount = 0;
        backs(schatDpActivity.class);
    }

    private static void backs(Class<? extends Activity> screen) {
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup()) {
            Activity a = c.get();
            WebView web = a.findViewById(R.id.webview);
            // The screen requests an interstitial when it starts. Waiting for it gives a non-null
            // object to compare against.
            Wait.until("the start's interstitial", () -> ad(a) != null);
            // Seven history entries: six backs move within the page, and the seventh has nowhere
            // to go.
            shadowOf(web).pushEntryToHistory(WEB); // the home page, then six links followed in it
            for (int i = 1; i <= 6; i++) shadowOf(web).pushEntryToHistory(FeedServer.BASE + "p/" + (1000 + i) + "/");
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            for (int i = 1; i <= 6; i++) {
                // Compared by identity: only the fifth back replaces interstitialAd with a new
                // object.
                Object before = ad(a);
                assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
                assertEquals(screen.getSimpleName() + " back " + i, i == 5, ad(a) != before);
            }
            // All six backs went through goBack, and none of them left the screen.
            assertEquals(6, shadowOf(web).getGoBackInvocations());
            assertFalse(a.isFinishing());
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue("back on the home page leaves", a.isFinishing());
        }
    }

    private static Object ad(Activity a) {
        // Read by reflection, because the test only compares the field's identity.
        return ReflectionHelpers.getField(a, "interstitialAd");
    }

    /** Hands the screen's WebViewClient a request of the page, as the WebView does. */
    private static void request(Activity a, String url) {
        WebView web = a.findViewById(R.id.webview);
        // A dynamic proxy stands in for the request: getUrl returns the given URL, and every other
        // method returns null.
        WebResourceRequest r = (WebResourceRequest) Proxy.newProxyInstance(WebScreensTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
        // The response is ignored; the tests check only what the screen recorded.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, r);
    }

    /** The file of the media scan the save asked for, once written. */
    private File scanned() {
        // Copied so that broadcasts added during the loop do not disturb it. The first scan
        // broadcast wins, and its data URI's path is the saved file.
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) return new File(i.getData().getPath());
        return null;
    }

    /** The share the download started: the chooser's intent. */
    private static Intent shared(Activity a) {
        // The share begins after a background download, so the test waits for the started chooser.
        Wait.until("the share", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The URL and the destination of the last download enqueued. */
    private String[] lastDownload() {
        Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        String[] last = null;
        // Walks every row and keeps the last one, taken as the latest enqueue; returns null when
        // nothing was enqueued.
        while (c.moveToNext())
            last = new String[] {c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)),
                    c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))};
        return last;
    }
}
