/*
 * Robolectric tests of the home screen's cards against FeedServer. Each test reads the newest item
 * of a kind from its feed, opens a tab, and waits for the cards and pictures. It then taps the
 * picture, save, like or share, and checks the started intents, the files under /sdcard/DearJanu
 * and the bytes behind shared content URIs. newest() sets the item field that saved() and clean()
 * read, so it must run before either of them. Background work is awaited by polling through
 * Wait.until, advancing the main looper for pictures and watching new threads for downloads.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.valvavio.FeelMyLoveMarathi.Activities.ImgActivity;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedImageAdapter;
import com.valvavio.FeelMyLoveMarathi.adapters.FeedVideoAdapter;
import com.valvavio.dearjanu.R;
import feedserver.FeedServer;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image and video cards of the main screen's feeds, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /** The app folder: FeedImageAdapter writes under /sdcard (tests run as root here), and so does
     * FeedVideoAdapter while the emulated storage has no such folder. */
    private static final File DIR = new File("/sdcard/DearJanu");
    /**
     * Built fresh for every test, after FeedServer is running.
     */
    private MainActivity main;
    /**
     * Null unless the test called newest().
     */
    private JSONObject item;

    @Before
    public void start() throws Exception {
        // Started before MainActivity is built, since the tests compare its first cards with
        // FeedServer's feeds.
        FeedServer.start();
        // Granted up front so that saving never waits on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clean() throws Exception {
        // Only when newest() ran, since saved() reads the item's name.
        if (item != null) saved(".jpg").delete();
        if (item != null) saved(".mp4").delete();
        // File.delete removes a folder only when it is empty and fails quietly otherwise, so
        // DearJanu goes after its files; "" names /sdcard itself.
        for (String f : new String[]{"DearJanu", "...jpg", "...mp4", ""}) new File("/sdcard/" + f).delete();
    }

    /** The newest item of a kind as the stand-in serves it: the first card of its feed. */
    private void newest(String kind) throws Exception {
        String feed = new String(new URL(FeedServer.BASE + kind + "/feed?key=0").openStream().readAllBytes());
        // Card 0 of the tab is expected to show feed entry 0.
        item = new JSONObject(feed).getJSONArray("feed").getJSONObject(0);
    }

    /** "<name><name><ext>" in the app folder. */
    private File saved(String ext) throws Exception {
        // For the name "/.." this is DearJanu/../...jpg, which resolves to /sdcard/...jpg, the
        // path the last test checks.
        return new File(DIR, item.getString("name") + item.getString("name") + ext);
    }

    /** Shows a tab of the main screen; returns its list once cards are laid out. */
    static AbsListView feed(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        // One-slot array, so the lambda can hand the found list back.
        AbsListView[] list = {null};
        // Done once a shown list exists and has at least one laid-out child.
        Wait.until("cards", () -> (list[0] = shown(main.findViewById(R.id.viewpager))) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    private static AbsListView shown(View v) {
        // isShown needs the view and all of its ancestors to be visible.
        if (v instanceof AbsListView && v.isShown()) return (AbsListView) v;
        // Depth-first over the children; null when no branch holds a shown list.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView list = shown(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Waits for the picture; the loader hands it over 100 ms late, so the clock moves on. */
    private static View loaded(View card) {
        ImageView picture = card.findViewById(R.id.feedImage);
        Wait.until("picture", () -> {
            // Advances the paused main looper by 100 ms per poll so that delayed posts are
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        return card;
    }

    /** Shows a tab's list with the test's own items; returns its cards once laid out. */
    private ViewGroup own(int tab, RecyclerView.Adapter<?> adapter) {
        // Opens the tab, then swaps its list's adapter for the test's adapter through the list's
        // RecyclerView parent.
        AbsListView cards = feed(main, tab);
        ((RecyclerView) cards.getParent()).setAdapter(adapter);
        // Waits until every item has a laid-out card.
        Wait.until("own cards", () -> cards.getChildCount() == adapter.getItemCount());
        return cards;
    }

    /** Taps a button, then waits for the download threads it started. */
    private static void tapAndWait(View card, int button) {
        // A snapshot of the live threads, so only the ones started by the tap are awaited.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        card.findViewById(button).performClick();
        // Unnamed Java threads get names of the form "Thread-N"; the wait ends when no such thread
        // started after the snapshot is still alive.
        Wait.until("download", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
    }

    private Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent the chooser wraps, which is what the user would pick a target for.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Like shares the saved file to WhatsApp, share to any app, by a content URI the provider reads. */
    private void likeAndShare(View card, String ext) throws Exception {
        for (int button : new int[]{R.id.like, R.id.share}) {
            // Deleted first so the comparison reads a file written by this tap.
            saved(ext).delete();
            tapAndWait(card, button);
            Intent send = chosen();
            // Like targets the package com.whatsapp; share sets no package and lets the user
            // choose.
            assertEquals(button == R.id.like ? "com.whatsapp" : null, send.getPackage());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI must come from GenericFileProvider, and reading it must give the saved
            // file's bytes.
            assertEquals("com.valvavio.dearjanu.com.valvavio.FeelMyLoveMarathi.Model.GenericFileProvider", uri.getAuthority());
            try (InputStream in = main.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(saved(ext).toPath()), in.readAllBytes());
            }
        }
        saved(ext).delete();
    }

    /**
     * Leaves the id at 0 and profilePic and timeStamp unset.
     */
    private static FeedItem item(String name, String status, String image, String url) {
        FeedItem item = new FeedItem();
        item.setName(name);
        item.setStatus(status);
        item.setImage(image);
        item.setUrl(url);
        return item;
    }

    @Test
    public void imageCardSavesJpeg() throws Exception {
        newest("images");
        // No tapAndWait here: the image save is expected to finish within the click.
        loaded(feed(main, 0).getChildAt(0)).findViewById(R.id.save).performClick();
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(saved(".jpg").toPath()), 2));
        assertEquals("Image Saved to DearJanu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedPictureOpensViewerOnItsItem() throws Exception {
        newest("images");
        feed(main, 0).getChildAt(0).findViewById(R.id.feedImage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), open.getComponent().getClassName());
        // The tap hands the item to ImgActivity through its static fields, which the viewer built
        // below reads.
        assertEquals(item.getString("image"), ImgActivity.imageUrl);
        ImgActivity viewer = Robolectric.buildActivity(ImgActivity.class, open).setup().get();
        assertEquals(item.getString("name"), ((TextView) viewer.findViewById(R.id.imageName)).getText().toString());
        assertEquals(item.getString("status"), ((TextView) viewer.findViewById(R.id.imageText)).getText().toString());
        // The viewer's content root holds its feedImage, so the same picture wait applies.
        loaded(viewer.findViewById(android.R.id.content));
    }

    @Test
    public void videoCardPlaysAndSavesVideo() throws Exception {
        newest("videos");
        // Tab 2 is Videos.
        View card = feed(main, 2).getChildAt(0);
        card.findViewById(R.id.feedImage).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", play.getAction());
        assertEquals(item.getString("url"), play.getDataString());
        // The video download runs on a thread, so the file is compared only after that thread
        // ends.
        tapAndWait(card, R.id.save);
        assertArrayEquals(new URL(item.getString("url")).openStream().readAllBytes(),
                Files.readAllBytes(saved(".mp4").toPath()));
    }

    @Test
    public void cardsLikeToWhatsAppAndShareToAnyApp() throws Exception {
        newest("images");
        // The image card's picture is waited for first; the video card needs no loaded picture.
        likeAndShare(loaded(feed(main, 0).getChildAt(0)), ".jpg");
        newest("videos");
        likeAndShare(feed(main, 2).getChildAt(0), ".mp4");
    }

    @Test
    public void textOnlyAndUnloadedImagesShareNoPicture() throws Exception {
        // Card 0 has an empty image, and card 1 has an image the test never waits for.
        ViewGroup cards = own(0, new FeedImageAdapter(main, Arrays.asList(
                item("Note", "#Love #you", "", "x"), item("Wait", "w", FeedServer.BASE + "none.jpg", "x"))));
        View text = cards.getChildAt(0), unloaded = cards.getChildAt(1);
        text.findViewById(R.id.like).performClick();
        Intent like = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", like.getPackage());
        // Like drops the # marks, turning "#Love #you" into "Love you", and goes straight to the
        // package without a chooser.
        assertEquals("Love you", like.getStringExtra(Intent.EXTRA_TEXT));
        text.findViewById(R.id.share).performClick();
        // Share sends the status as written, through a chooser.
        assertEquals("#Love #you", chosen().getStringExtra(Intent.EXTRA_TEXT));
        text.findViewById(R.id.save).performClick();
        for (int button : new int[]{R.id.save, R.id.like, R.id.share}) unloaded.findViewById(button).performClick();
        // Null here means the text card's save and all three taps on the unloaded card started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(DIR, "WaitWait.jpg").exists());
    }

    @Test
    public void namesLeadingOutOfTheFolderWriteNothing() throws Exception {
        newest("videos");
        // The name "/.." doubled makes "/../..", which would climb out of DearJanu; the newest
        // video's url gives the video card a real source.
        FeedItem out = item("/..", "s", FeedServer.BASE + "media/p1.jpg", item.getString("url"));
        loaded(own(0, new FeedImageAdapter(main, Arrays.asList(out))).getChildAt(0)).findViewById(R.id.save).performClick();
        assertFalse(new File("/sdcard/...jpg").exists());
        // Like on a video card downloads first, so the test waits for that thread.
        tapAndWait(own(2, new FeedVideoAdapter(main, Arrays.asList(out))).getChildAt(0), R.id.like);
        assertFalse(new File("/sdcard/...mp4").exists());
        // Neither card started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
