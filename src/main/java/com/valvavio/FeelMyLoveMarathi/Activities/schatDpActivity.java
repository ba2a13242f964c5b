package com.valvavio.FeelMyLoveMarathi.Activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.dearjanu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class schatDpActivity extends AppCompatActivity {

    private  InterstitialAd interstitialAd;
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() {requestNewAd(); }

            @Override
            public void onAdFailedToLoad(int errorCode) {  }
        });

        return interstitialAd;
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) { interstitialAd.show();} else { requestNewAd();}
    }

    private void requestNewAd() {
        interstitialAd = createInterstitialAd();
        loadAdRequest();
    }

    private void loadAdRequest() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("android_studio:ad_template").build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    boolean interceptEnabled = false;
    public static String baseUrl;
    public static String pageUrl;
    public String lastMediaUrl = "";
    private WebView webView;
    public String domainPartA = "gr", domainPartB = "am", siteDomain = "sample.page", lastClickedUrl = "";
    public String pathPartUpper = "V", pathPartV = "m", pathPartLower = "v", lastVideoUrl = "", lastImageUrl = "", moodCategory = "sad";
    private Timer timer; private TimerTask timerTask;

    public void sendImageUrl(String imgUrl)
    {
        final String imgUrlz = imgUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;InputStream is = null;
                try {
                    Uri.Builder builder = new Uri.Builder();
                    String urlHere = pageUrl;
                    String titleStr = "तू जाने ना";
                    String postData = "Title="+titleStr+"&msg="+titleStr+"&Category=himg&imgUrl="+URLEncoder.encode(String.valueOf(imgUrlz), "UTF-8")+"&URL="+URLEncoder.encode(String.valueOf(pageUrl), "UTF-8")+"&langs[]=hindi";
                    builder.scheme("https").authority("backend.example")
                            .appendPath("c"+getString(R.string.TAG_diilk)+"a"+getString(R.string.button_revrt)+"hindi"+getString(R.string.button_rvrt)+"a"+getString(R.string.SCat)
                                    +getString(R.string.TAG_ech)+pathPartV+getString(R.string.TAG_ieeop)+getString(R.string.rs));

                    URL url = null;
                    url = new URL(builder.build().toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    conn.setDoOutput(true); conn.setDoInput(true); conn.connect();
                    OutputStream os = conn.getOutputStream(); os.write(postData.getBytes());
                    is = conn.getInputStream();BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line = ""; String finalResult = "";
                    while ((line = br.readLine()) != null) {finalResult += line;}
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {try {is.close();} catch (IOException ignored) { }}
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc);
        if (baseUrl == null) {
            baseUrl = "https://WWW." + getString(R.string.button_edit1) + getString(R.string.button_edit2) + domainPartA + domainPartB + getString(R.string.button_dt) + "/" + siteDomain + "/";
        }
        webView = (WebView) findViewById(R.id.webview);webView.loadUrl(baseUrl);WebSettings webSettings = webView.getSettings();interceptEnabled = true; lastMediaUrl = ""; lastClickedUrl = "";
        Toast.makeText(getApplicationContext(), "Started", Toast.LENGTH_SHORT).show();webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP) // 21
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (interceptEnabled) {
                    if (request.getUrl().getEncodedPath().contains(".jpg")) {
                        String mediaName = request.getUrl().toString(); int cutPosition = mediaName.lastIndexOf("/"); mediaName = mediaName.substring(cutPosition); mediaName = mediaName.split(".jpg")[0];
                        lastMediaUrl = request.getUrl().toString();
                        lastImageUrl = request.getUrl().toString();
                        return super.shouldInterceptRequest(view, request);
                    }
                    else if (request.getUrl().getEncodedPath().contains(".mp4")) {
                        String mediaName = request.getUrl().toString();int cutPosition = mediaName.lastIndexOf("/"); mediaName = mediaName.substring(cutPosition);mediaName = mediaName.split(".mp4")[0];
                        lastMediaUrl = request.getUrl().toString();
                        lastVideoUrl = request.getUrl().toString();

                        ContentResolver cr = getContentResolver();
                        return super.shouldInterceptRequest(view, request);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                ContentResolver cr = getContentResolver();
                return super.shouldInterceptRequest(view, url);
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //Trigger the download
                String url2 = url.replace("attributed", "compressed_40");
                url2 = url2.replace("_watermarked", "_compressed");

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url2));int cutPosition = url2.lastIndexOf("/");String fileName = url2.substring(cutPosition);
                //Allows the file to be scanned by MediaScanner – meaning it will appear in the gallery
                request.allowScanningByMediaScanner();
                //Notify the user with a progress bar during download and when download completed
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //Save the downloaded file to the app's folder and set the title of the download
                java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), getString(R.string.appNameEnglish)); folder.mkdirs(); request.setDestinationUri(Uri.fromFile(new java.io.File(folder + fileName)));
                request.setTitle(getString(R.string.app_name));
                //Start the download
                DownloadManager dlManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);dlManager.enqueue(request);

                Uri downloadUri = Uri.parse(url);
                String path = downloadUri.getEncodedPath();
                if (path.contains(".jpg")) {
                    sendImageUrl(url2);
                    Toast.makeText(getApplicationContext(), "Image Downloadig to "+getString(R.string.appNameEnglish)+" folder, 1 min....", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Video Downloadig to "+getString(R.string.appNameEnglish)+" folder, 1 min....", Toast.LENGTH_LONG).show();
                }
            }
        });

        adView = (AdView) findViewById(R.id.adView1);AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        if (timerTask != null) {timer.cancel(); timer.purge();}
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); ApplicationContext.backNavigationCount++;
                if (ApplicationContext.backNavigationCount % 5 == 0) { showInterstitialAd(); }

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private AdView adView;
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("dp_prefs", MODE_PRIVATE);
        int mShared123_new = prefs.getInt("dpclicked", -1);
        if (mShared123_new !=134) { new AlertDialog.Builder(this).setIcon(R.drawable.ic_share_grey).setTitle(R.string.app_name).setMessage(" click on Download button to save image and video ").setPositiveButton("OK,Got it.", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int which) {}}).show();}
        if (mShared123_new == -1) { prefs = getSharedPreferences("dp_prefs", MODE_PRIVATE); SharedPreferences.Editor editor = prefs.edit(); editor.putInt("dpclicked", 14); editor.commit();}
        if (mShared123_new == 14) { prefs = getSharedPreferences("dp_prefs", MODE_PRIVATE);SharedPreferences.Editor editor = prefs.edit(); editor.putInt("dpclicked", 134); editor.commit();}
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() { @Override public void run() { showInterstitialAd(); } });
                }
            };
            timer.schedule(timerTask, 0, 60000); //executes every 60000 ms
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timerTask != null) {timer.cancel(); timer.purge();}
    }


}
