/*
 * Lets the user paste a post link, scrapes that page's Open Graph meta tags with Jsoup on a worker
 * thread, and previews the post's image, with a play overlay for videos. The paste button feeds
 * fetchMediaPage, which fills mediaLink, videoUrl, imageUrl and previewImageLink and hands the
 * preview to showPreview on the UI thread. The like and save buttons pass mediaLink to
 * downloadMedia, which first checks storage permission, reports the link to a server, streams the
 * file into an app folder on external storage and may open a share chooser. A timer that lives
 * from onStart to onStop ticks each minute and shows or reloads an interstitial ad on every fourth
 * tick. lastLink is static, so onResume refetches the last post even in a fresh instance.
 */
package com.valvavio.FeelMyLoveMarathi.Activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.PlayerActivity;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionCallback;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionHelper;
import com.valvavio.FeelMyLoveMarathi.widgets.FeedVideoView;
import com.valvavio.dearjanu.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class InstaDownloadActivity extends AppCompatActivity {

    // The key used to pass the media URI intent.
    public final String dataUriKey = "uri";
    // The key used to pass the media file extension intent.
    public final String extensionKey = "extension";
    // The key used to pass the ad tag URI intent.
    public final String adTagUriKey = "ad_tag_uri";

    /**
     * Looked up only when the paste button is pressed with an empty text field.
     */
    private ClipboardManager clipboardManager;
    public EditText copyText;
    public Button pasteButton;
    public CardView previewCard;
    /**
     * Shown only when showPreview is told the post is a video.
     */
    ImageView playButton;
    public FeedVideoView feedVideoView;
    public ProgressDialog progressDialog;
    public ImageView secondFeedImage;
    public ImageView likeButton;
    public ImageView saveButton;
    /**
     * Set only by the video branch of fetchMediaPage and cleared when each fetch starts; the
     * preview click opens the player only while it is non-null.
     */
    URL videoUrl;
    /**
     * Preview image URL; unlike videoUrl it is not cleared when a new fetch starts.
     */
    URL imageUrl;
    /**
     * Static, so it is shared by every instance of this activity; the paste button sets it and
     * onResume fetches it again.
     */
    public static String lastLink;
    /**
     * Created in onStart and cancelled in onStop and onDestroy.
     */
    private Timer pollTimer;
    private TimerTask pollTimerTask;
    /**
     * Single letters spliced into the report endpoint paths: videoTag in reportInstaMedia,
     * photoTag in reportImage.
     */
    public String videoTag = "v";
    public String photoTag = "m";
    /**
     * What the like and save buttons download: the og:video URL for video posts, the og:image URL
     * for photo posts, and an empty string from the start of a fetch until its result arrives.
     */
    String mediaLink;
    /**
     * Set only for video posts and sent as the second argument of reportInstaMedia.
     */
    String previewImageLink;
    /**
     * Counts timer ticks on the UI thread; it is never reset, so the count carries over when
     * onStart builds a new timer.
     */
    int refreshCounter = 0;

    /**
     * Volley image loader taken from the application singleton; showPreview fetches it again if it
     * is null.
     */
    ImageLoader imageLoader = ApplicationContext.getInstance().getImageLoader();
    /**
     * Replaced by a new instance on each reloadAd.
     */
    private InterstitialAd interstitialAd;
    /**
     * Overwritten by each requestStoragePermission call.
     */
    private PermissionHelper.PermissionRequest storagePermissionRequest;



    /**
     * Called from the fetch worker thread, so all view work is posted to the UI thread. Only a
     * mediaType equal to "video", ignoring case, shows the play overlay; fetchMediaPage passes
     * "Photo" for the other branch, which hides it.
     */
    private void showPreview(final URL url, final String mediaType){
        runOnUiThread(new Runnable() {
            public void run() {
                if (imageLoader == null) {
                    imageLoader = ApplicationContext.getInstance().getImageLoader();
                }
                feedVideoView.setImageUrl(url.toString(),imageLoader);
                if(mediaType.equalsIgnoreCase("video")){
                    playButton.setVisibility(View.VISIBLE);
                }else {
                    playButton.setVisibility(View.GONE);
                }
                // Closes the dialog that fetchMediaPage opened; the null and isShowing checks
                // cover onPause having dismissed it already.
                if(progressDialog!=null && progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }

            }
        });

    }


    /**
     * Shows the card and a progress dialog, then reads the page off the main thread. mediaLink and
     * videoUrl are cleared first so the buttons and the preview cannot use the previous post's
     * links while this one loads. Only showPreview or onPause dismisses the dialog, so it stays up
     * when the page cannot be read or its type matches neither branch below.
     */
    private void fetchMediaPage (final String link){
        previewCard.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(InstaDownloadActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        mediaLink = "";
        videoUrl = null;
        // A null or empty link starts no worker, so the card and the dialog stay up and the text
        // field keeps its contents.
        if (link != null && !link.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Document doc = null;
                    try {
                        // Jsoup performs a blocking HTTP GET and parses the HTML, which is why
                        // this runs off the main thread; on IOException doc stays null and the
                        // worker ends without touching the views.
                        doc = Jsoup.connect(link).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (doc != null) {
                        // Elements.toString joins the outer HTML of every match, so the equality
                        // tests below pass only when the page has exactly one og:type tag rendered
                        // exactly as written in the literal.
                        Elements ogType = doc.getElementsByAttributeValue("property", "og:type");

                        if(ogType.toString().equalsIgnoreCase("<meta property=\"og:type\" content=\"video\">")){
                            String linkme2  = doc.getElementsByAttributeValue("property", "og:video").toString();

                            // The URL is cut out of the tag text: for a tag ending in
                            // content="X">, splitting on content= leaves "X"> in bits[1], and
                            // removing the quote marks and the > leaves X.
                            String bits [] = linkme2.split("content=");
                            bits[1] = bits[1].replace("\"","");
                            bits[1] = bits[1].replace(">","");
                            try {
                                // If the text is not a valid URL, videoUrl stays null and
                                // mediaLink stays empty from the reset above.
                                videoUrl = new URL(bits[1]);
                                mediaLink = bits[1];
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            // The video's poster image is parsed the same way and kept in
                            // previewImageLink for reportInstaMedia.
                            String imageLinks  = doc.getElementsByAttributeValue("property", "og:image").toString();
                            String bits2 [] = imageLinks.split("content=");
                            bits2[1] = bits2[1].replace("\"","");
                            bits2[1] = bits2[1].replace(">","");
                            try {
                                imageUrl = new URL(bits2[1]);
                                previewImageLink = bits2[1];
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            showPreview(imageUrl,"video");
                        }
                        // Photo posts take mediaLink from og:image itself and leave
                        // previewImageLink unchanged.
                        if(ogType.toString().equalsIgnoreCase("<meta property=\"og:type\" content=\"instapp:photo\">")){

                            String imageLinks  = doc.getElementsByAttributeValue("property", "og:image").toString();
                            String bits2 [] = imageLinks.split("content=");
                            bits2[1] = bits2[1].replace("\"","");
                            bits2[1] = bits2[1].replace(">","");
                            try {
                                imageUrl = new URL(bits2[1]);
                                mediaLink = bits2[1];
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            showPreview(imageUrl,"Photo");
                        }

                    }


                }
            }).start();
            // Runs as soon as the worker starts, so the next press of the paste button falls back
            // to the clipboard.
            copyText.setText("");
        }


    }

    private void ignoreLink(String s) {
    }


    /**
     * Asks the package manager for activities matching with MATCH_DEFAULT_ONLY; true means at
     * least one can handle the intent, so startActivity will not fail for lack of a handler.
     */
    private boolean isIntentResolvable(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Stores 99 under PermiGrant in private preferences; commit writes synchronously before
     * returning.
     */
    private void rememberStoragePermission(String title) {
        SharedPreferences prefs = getSharedPreferences("permission_prefs", MODE_PRIVATE);
        SharedPreferences.Editor parameters = prefs.edit();
        parameters.putInt("PermiGrant", 99);
        parameters.commit();
    }


    /**
     * Each call builds a new ad object and stores it in the field as well as returning it; closing
     * a shown ad triggers reloadAd so the next one starts loading at once, while the load and
     * failure callbacks do nothing.
     */
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(InstaDownloadActivity.this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitialAd;
    }
    /**
     * Shows only an ad that has finished loading; otherwise a new load starts, and with the timer
     * showing on every fourth one-minute tick, that ad is next tried four minutes later.
     */
    private void showAdOrLoad() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            reloadAd();
        }
    }

    /**
     * The order matters: createInterstitialAd must set the field before loadAdRequest calls loadAd
     * on it.
     */
    private void reloadAd() {
        interstitialAd = createInterstitialAd();
        loadAdRequest();

    }


    /**
     * Starts an asynchronous load on the current interstitialAd, which must already be non-null.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Each call builds a new request with code 2 and keeps it in storagePermissionRequest.
     * Returns whether the permission is held now; when the system has to be asked, its grant runs
     * the download again.
     */
    private boolean requestStoragePermission(final Runnable download) {
        // Checked before the request so the grant callback knows whether the caller is already
        // going ahead. If it is held, downloadMedia proceeds now. If not, downloadMedia returns
        // false and the grant later runs the download, whose own check then passes.
        final boolean held = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        storagePermissionRequest = PermissionHelper.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new PermissionCallback() {
                    @Override
                    protected boolean call() {
                        rememberStoragePermission("Storage");
                        // When the permission was already held, the caller is downloading already,
                        // so running download here as well would fetch the file twice.
                        if (!held) {
                            download.run();
                        }
                        return true;
                    }
                })
                .onDenied(new PermissionCallback() {
                    @Override
                    protected boolean call() {
                        ignoreLink("Storage");
                        return false;
                    }
                })
                .request(2);

        return held;
    }

    // Posts the downloaded image link to the server.
    public void reportImage(final String imageLink) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the link is URL-encoded, so an & or = inside it cannot split the form
                    // fields; the other values are sent as written.
                    String data = "Title=तू जाने ना&msg=तू जाने ना&Category=himg&imgUrl="+URLEncoder.encode(imageLink, "UTF-8")+"&URL=R&langs[]=hindi";

                    Uri.Builder builder = new Uri.Builder();
                    // The endpoint path is built from string resources, literals and photoTag, and
                    // appendPath encodes the whole string as one path segment.
                    builder.scheme("https")
                            .authority("media-report.example")
                            .appendPath(getString(R.string.TAG_diilk) + "a" + getString(R.string.button_revrt) + "hindi" + getString(R.string.button_rvrt) + getString(R.string.button_rvrt) + "a" + getString(R.string.SCat) +getString(R.string.TAG_ech) + photoTag + getString(R.string.TAG_ieeop) + getString(R.string.rs));
                    Uri exe = builder.build();
                    URL url = null;
                    HttpURLConnection con = null;
                    InputStream is = null;

                    try {
                        url = new URL(exe.toString());
                        con = (HttpURLConnection) url.openConnection();

                        con.setRequestMethod("POST");
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        // setDoOutput must be true before getOutputStream can send the form body
                        // with the POST.
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.connect();

                        OutputStream output = con.getOutputStream();
                        output.write(data.getBytes());


                        is = con.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                is));

                        String line = "", result = "";
                        while ((line = reader.readLine()) != null) {
                            result += line;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (con != null)
                            con.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    // Posts the downloaded media link and its profile value to the server.
    public void reportInstaMedia(final String insta,final String muLink){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // String.valueOf turns a null muLink into the text "null" instead of throwing.
                    // downloadMedia passes the media link as insta and previewImageLink as muLink,
                    // so the video URL goes in the profile field and its poster in imgUrl.
                    String data = "Title=तू जाने ना&msg=तू जाने ना&Category=himg&imgUrl="+URLEncoder.encode(String.valueOf(muLink), "UTF-8")+"&profile="+URLEncoder.encode(insta, "UTF-8")+"&langs[]=hindi";
                    Uri.Builder builder = new Uri.Builder();
                    // Same request as reportImage, with a path built around videoTag and a
                    // different set of string resources.
                    builder.scheme("https")
                            .authority("media-report.example")
                            .appendPath(getString(R.string.TAG_diilk) + "a" + getString(R.string.button_revrt) + "insta" + getString(R.string.button_rvrt) + "a" + videoTag+getString(R.string.TAG_veeop)+getString(R.string.TAG_ieeop) + getString(R.string.rs));
                    Uri exe = builder.build();
                    URL url = null;
                    HttpURLConnection con = null;
                    InputStream is = null;

                    try {
                        url = new URL(exe.toString());
                        con = (HttpURLConnection) url.openConnection();

                        con.setRequestMethod("POST");
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.connect();

                        OutputStream output = con.getOutputStream();
                        output.write(data.getBytes());


                        is = con.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                is));

                        String line = "", result = "";
                        while ((line = reader.readLine()) != null) {
                            result += line;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (con != null)
                            con.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * share selects the ending: 1 and 2 each open a chooser restricted to one fixed app package,
     * and any other value, such as the 3 the save button passes, only saves. Returns false only
     * when storage permission is not held yet; otherwise it returns true right after starting the
     * background download.
     */
    public boolean downloadMedia(final String link, final String name, final int share){
        boolean granted = requestStoragePermission(new Runnable() {
            public void run() {
                downloadMedia(link, name, share);
            }
        });
        String file ="";
        final String finalFileName;
        if(granted){
            // The type depends only on whether ".mp4" appears anywhere in the link. The file name
            // is name written twice plus the extension, so a name of 123 gives 123123.mp4 or
            // 123123.jpg. The report is sent before the download starts.
            if(link.contains(".mp4")) {
                file = name + name + ".mp4";
                reportInstaMedia(link,previewImageLink);
            }else {
                file = name + name + ".jpg";
                reportImage(link);
            }

            finalFileName = file;
        }else {
            return false;
        }

        // Shown on the calling UI thread before the worker starts.
        if(share==1) {
            Toast.makeText(InstaDownloadActivity.this, "Please Wait..Opening WhatsApp", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(InstaDownloadActivity.this, "Please Wait.. downloading", Toast.LENGTH_SHORT).show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                String filePath;

                try {
                    URL url = new URL(link);
                    URLConnection connection = url.openConnection();
                    // A read stall of 5 seconds or a connect taking over 30 seconds ends the
                    // download with an exception caught below.
                    connection.setReadTimeout(5 * 1000);
                    connection.setConnectTimeout(30 * 1000);
                    // The target folder is named after an app string under the external storage
                    // root; if it does not exist, the code switches to a folder of that name under
                    // /sdcard and creates it.
                    File SDCardRoot = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.appNameEnglish));
                    if (!SDCardRoot.exists()){
                        SDCardRoot = new File("/sdcard/"+getString(R.string.appNameEnglish)+"/");
                        SDCardRoot.mkdirs();
                    }
                    File file = new File(SDCardRoot+"/", finalFileName);
                    // Two downloads in the same second get the same name, and the later one
                    // replaces the earlier file.
                    if (file.exists()) {
                        file.delete();
                    }
                    InputStream inputStream = connection.getInputStream();
                    BufferedInputStream input = new BufferedInputStream(inputStream, 5 * 1024);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);

                        // Copies in 5 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[5 * 1024];
                        int byteCount;

                        while (true) {
                            byteCount = input.read(buffer);
                            if (byteCount == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, byteCount);
                        }

                        fileOutputStream.flush();
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        input.close();
                    }

                    // Adds a row to the shared images collection with a fixed title and a JPEG
                    // MIME type.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);



                    Intent mediaScanIntent;
                    // On API 19 and up only the new file is scanned; older versions broadcast
                    // media-mounted for the whole storage root so the entire volume is rescanned.
                    if (Build.VERSION.SDK_INT >= 19) { //KITKAT
                        mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }

                    filePath = file.toString();

                    // Values other than 1 and 2 end here, once the file is saved and registered.
                    if(share==1 || share ==2){
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("*/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // FileProvider turns the file into a content URI; the authority must
                            // match a provider declared in the manifest or this call throws, and
                            // the read-grant flag lets the receiving app open it.
                            Uri uri = FileProvider.getUriForFile(InstaDownloadActivity.this, getApplicationContext().getPackageName() + ".com.valvavio.FeelMyLoveMarathi.Model.GenericFileProvider", file);

                            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n"+ getString(R.string.appShortLink));

                            if(share==1){
                                shareIntent.setPackage("com.whatsapp");
                            }
                            if(share==2){
                                shareIntent.setPackage("com.twitter.android");
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            InstaDownloadActivity.this.startActivity(Intent.createChooser(shareIntent, (InstaDownloadActivity.this.getString(R.string.app_name))));
                        }
                        catch (Exception E){

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // share 1 returns without the second toast; every other value gets the estimated-time
        // message before returning true.
        if(link.contains(".mp4")) {
            if(share==1){
                return true;
            }
            Toast.makeText(InstaDownloadActivity.this, "Video Downloadig to "+getString(R.string.appNameEnglish)+" Folder,2 mins....", Toast.LENGTH_SHORT).show();
        }else {
            if(share==1){
                return true;
            }
            Toast.makeText(InstaDownloadActivity.this, "Image Downloadig to "+getString(R.string.appNameEnglish)+" Folder,1 min....", Toast.LENGTH_SHORT).show();

        }

        return true;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_download);

        copyText = (EditText) findViewById(R.id.copyText);
        previewCard = (CardView) findViewById(R.id.card_view);
        playButton = (ImageView)findViewById(R.id.play_button);

        pasteButton = (Button) findViewById(R.id.pasteButton);

        // Hidden until the first fetch makes it visible.
        previewCard.setVisibility(View.GONE);
        secondFeedImage = (ImageView) findViewById(R.id.feedImage2);
        likeButton = (ImageView) findViewById(R.id.like);
        saveButton = (ImageView) findViewById(R.id.save);

        // Opens the site's home page in its own app when an installed activity can take it, and
        // otherwise in any handler for the plain link.
        secondFeedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("http://instagram.com/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                if (isIntentResolvable(likeIng)) {
                    InstaDownloadActivity.this.startActivity(likeIng);
                } else {
                    InstaDownloadActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
                }


            }
        });



        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String link;
                // Typed text is used as-is with no pattern check; only clipboard text is
                // validated.
                if(copyText.getText().toString()!=null && !copyText.getText().toString().isEmpty()){
                    link = copyText.getText().toString();
                } else {
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboardManager.getPrimaryClip();
                    // An empty clipboard or a first item with no text ends the click silently.
                    if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                        return;
                    }
                    link  = clip.getItemAt(0).getText().toString();

                    // String.matches must match the whole string, so any text after /p/ passes
                    // through (.*), but a leading space or a link of another form fails.
                    if(!link.matches("https://www.instagram.com/p/(.*)")){
                        return;
                    }

                }
                // Kept in the static field before the fetch so onResume can repeat it.
                lastLink = link;
                fetchMediaPage(lastLink);

            }
        });

        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        feedVideoView  = (FeedVideoView) findViewById(R.id.feedImage);

        feedVideoView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Open the video in the player.
                if(videoUrl!=null && !videoUrl.toString().isEmpty()){
                    // The player gets the video URL as its data, plus two extras whose values are
                    // their own key names and a custom action string.
                    Intent intent = new Intent(InstaDownloadActivity.this,PlayerActivity.class);
                    intent.setData(Uri.parse(videoUrl.toString()))
                            .putExtra(extensionKey, "extension")
                            .putExtra(adTagUriKey, "ad_tag_uri")
                            .setAction("com.google.android.exoplayer.demo.action.VIEW");
                    startActivity(intent);
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Epoch seconds become the file name base; 1 asks downloadMedia to share, 3 only
                // saves.
                long epoch = System.currentTimeMillis()/1000;
                downloadMedia(mediaLink, String.valueOf(epoch),1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                long epoch = System.currentTimeMillis()/1000;
                // The save button passes mediaLink too, which is empty while a fetch is still
                // running.
                downloadMedia(mediaLink, String.valueOf(epoch),3);
            }
        });

    }


    @Override
    protected void onDestroy(){
        // Cancelling a Timer a second time has no effect, so running this after onStop is
        // harmless; purge drops the cancelled task.
        if (pollTimerTask != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        // Dismissed so the dialog window does not outlive the visible activity; a worker that
        // finishes later still calls showPreview.
        if(progressDialog!=null && progressDialog.isShowing() ){
            progressDialog.dismiss();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate and after returning from the player or a share, so
        // each of those refetches the page and reopens the dialog.
        if(lastLink!=null && !lastLink.isEmpty()){
            fetchMediaPage(lastLink);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {

            // A new Timer is made on every start because a cancelled Timer throws if it is
            // scheduled again.
            pollTimer = new Timer();
            pollTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's thread, so the counter and ad calls are moved
                    // to the UI thread. The first tick fires at once, so with a fresh counter ads
                    // are tried on ticks 4, 8 and so on, four minutes apart.
                    InstaDownloadActivity.this.runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    refreshCounter++;
                                    if(refreshCounter % 4 == 0){
                                        showAdOrLoad();

                                    }
                                }
                            }
                    );
                }
            };
            // every minute
            pollTimer.schedule(pollTimerTask, 0, 1000 * 60);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks while the screen is not visible; onStart builds a new timer on return.
        if (pollTimerTask!=null){
            pollTimer.cancel();
            pollTimer.purge();
        }
    }
}
