/*
 * Shows a fixed home page in a WebView and remembers the last .jpg or .mp4 URL the page requests,
 * so that four buttons can act on it: save, share to WhatsApp, share through a chooser, or copy
 * text recognised in the image. Save and both shares go through downloadAndShare, which first
 * obtains storage permission and then copies the file into an app folder on a background thread,
 * optionally firing a send intent. Each of those three clicks also posts the media URLs to a
 * backend on its own thread. Interstitial ads come from a repeating timer running between onStart
 * and onStop, and from every fifth back navigation inside the page.
 */
package com.valvavio.FeelMyLoveMarathi.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionCallback;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionHelper;
import com.valvavio.dearjanu.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State is held in instance fields; the WebView client writes the media URLs off the UI thread and
 * the click handlers read them on the UI thread.
 */
public class InstaDpActivity extends AppCompatActivity {

	/**
	 * Static, so it survives recreation of the activity within the process; onCreate builds it
	 * only while it is still null.
	 */
	public static String homeUrl;
	/**
	 * Sent by submitImageUrl as the URL form field; nothing in this class assigns it.
	 */
	public static String postUrl;

	private WebView webView;
	/**
	 * Checked by the WebView client before it records any media URL; onCreate sets it true.
	 */
	boolean interceptEnabled = false;
	/**
	 * Every button acts on this value. If a button is pressed before any media has loaded, the
	 * empty string reaches new URL on a worker thread, which throws; the exception is only
	 * printed.
	 */
	public String currentMediaUrl = "";
	// Basic Settings, Carefully
	public String domainPartOne = "gr";
	/**
	 * Joined with domainPartOne, siteName and several string resources in onCreate to build
	 * homeUrl.
	 */
	public String domainPartTwo = "am";
	public String siteName = "sample.page";
	public String lastText = "";
	public String marker = "V";
	/**
	 * Inserted into the endpoint path built by submitImageUrl.
	 */
	public String mediaTypeCode = "m";
	/**
	 * Inserted into the endpoint path built by submitProfileImage.
	 */
	public String videoTypeCode = "v";
	/**
	 * Kept apart from currentImageUrl so that a video click can send both the video URL and the
	 * most recent image URL, which may come from an earlier page.
	 */
	public String currentVideoUrl = "";
	public String currentImageUrl = "";
	public String categoryName = "sad";

	/**
	 * Created together with timerTask in onStart; onStop and onDestroy test timerTask for null
	 * before cancelling timer.
	 */
	private Timer timer;
	private TimerTask timerTask;
	AdView bannerAd;

	/**
	 * Replaced by a new instance on every reload, so a listener only ever affects the ad object it
	 * was attached to.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * A field rather than a local so that the UI-thread runnable posted from the worker thread can
	 * read the recognised text.
	 */
	String extractedText;
	/**
	 * Downloads the image on a new thread, runs on-device text recognition, sorts the blocks into
	 * reading order, then switches to the UI thread to set the clipboard and show a toast. Any
	 * failure is printed and leaves the clipboard unchanged.
	 */
	private void copyTextFromImage(final String imageUrl) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					URL url = new URL(imageUrl);
					URLConnection connection = url.openConnection();
					// Reads time out after 5 seconds; connecting times out after 30 seconds.
					connection.setReadTimeout(5000);
					connection.setConnectTimeout(30000);
					InputStream inputStream = connection.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(inputStream, 5 * 1024);
					Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(bis));
					bis.close();

					Context context = getApplicationContext();

					TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();

					try {
						// The dialog is only informational; execution continues into detection
						// either way.
						if (!textRecognizer.isOperational()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder builder = new AlertDialog.Builder(InstaDpActivity.this);
									builder.setMessage("Text recognizer could not be set up on your device").show();
								}
							});
						}

						Frame imageFrame = new Frame.Builder()
								.setBitmap(bm)
								.build();

						// detect returns blocks keyed by id in a SparseArray, so the values are
						// copied into a list before they can be sorted.
						SparseArray<TextBlock> textBlocks = textRecognizer.detect(imageFrame);
						List<TextBlock> sortedTextBlocks = new ArrayList<>();

						for (int i = 0; i < textBlocks.size(); i++) {
							sortedTextBlocks.add(textBlocks.valueAt(i)); // Add blocks directly
						}

						// Reading order: top to bottom, then left to right
						Collections.sort(sortedTextBlocks, new Comparator<TextBlock>() {
							@Override
							public int compare(TextBlock block1, TextBlock block2) {
								// Example: block A at top 40, left 10 and block B at top 12, left
								// 300 give 28, so B comes first; two blocks with equal tops fall
								// back to comparing left edges.
								int verticalComparison = block1.getBoundingBox().top - block2.getBoundingBox().top;
								int horizontalComparison = block1.getBoundingBox().left - block2.getBoundingBox().left;
								return verticalComparison != 0 ? verticalComparison : horizontalComparison;
							}
						});

						StringBuilder fullTextBuilder = new StringBuilder();
						for (TextBlock textBlock : sortedTextBlocks) {
							if (textBlock != null && textBlock.getValue() != null) {
								// Each block is followed by a newline, so the blocks "HELLO" and
								// "WORLD" give "HELLO\nWORLD\n", 12 characters long.
								fullTextBuilder.append(textBlock.getValue()).append("\n");
							}
						}

						 extractedText = fullTextBuilder.toString();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Below API 11 only the older text ClipboardManager exists;
									// setPrimaryClip is used from API 11 onward.
									if (Build.VERSION.SDK_INT < 11) {
										android.text.ClipboardManager clp = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
										clp.setText(extractedText);
									} else {
										android.content.ClipboardManager clp = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

										clp.setPrimaryClip(ClipData.newPlainText("label", extractedText));


									}
									Toast toast = null;
									// The length includes the trailing newline, so a single block
									// "ABC" gives 4 and counts as copied, while no blocks give 0
									// and show the English-only hint. The clipboard has already
									// been set in both cases.
									if (extractedText!=null && extractedText.length()>=4)
										toast = Toast.makeText(getApplicationContext(), "Text Copied\n" + extractedText, Toast.LENGTH_SHORT);
									else {
										toast = Toast.makeText(getApplicationContext(), "Copy works only for English word Images. This Image not having More English text.", Toast.LENGTH_SHORT);
									}
									toast.show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});


					} finally {
						// Released in finally so the recognizer's resources are freed even when
						// decoding or detection throws.
						textRecognizer.release();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private PermissionHelper.PermissionRequest permissionRequest;

	private void onPermissionDenied(String permission){


	}

	/**
	 * Stores 99 under PermiGrant in permission_prefs; the permission argument is not used. commit
	 * writes synchronously.
	 */
	private void onPermissionGranted(String permission){
		// Storing data into SharedPreferences
		SharedPreferences.Editor editor2 = getSharedPreferences("permission_prefs", MODE_PRIVATE).edit();
		editor2.putInt("PermiGrant", 99);
		editor2.commit();
	}

	/**
	 * Assigns the new ad to the field as well as returning it. The close listener triggers a
	 * reload, so a fresh ad starts loading as soon as one has been seen.
	 */
	private InterstitialAd createInterstitialAd(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				reloadInterstitialAd();
			}
		});
		return interstitialAd;
	}

	/**
	 * Shows the ad only when it has finished loading; otherwise it starts a new load that a later
	 * call can show. The first call after launch always loads, because the field starts out null.
	 */
	private void showInterstitialAd(){
		if (interstitialAd!=null && interstitialAd.isLoaded())
			interstitialAd.show();
		else
			reloadInterstitialAd();
	}

	private void reloadInterstitialAd(){
		// Must precede loadAdRequest, which calls loadAd on whatever the field holds at that
		// moment.
		interstitialAd = createInterstitialAd();
		loadAdRequest();
	}

	private void loadAdRequest(){
		final String TARGET_DEVICE_ID = "android_studio:ad_template";

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(TARGET_DEVICE_ID)
				.build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Returns whether the permission is held now; when the system has to be asked, its grant runs
	 * the download again.
	 */
	private boolean requestStoragePermission(final Runnable download){
		// Checked before the request is built; the grant callback uses this captured value to
		// decide whether to start the download.
		final boolean held = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		permissionRequest = PermissionHelper.with(this)
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.onGranted(new PermissionCallback() {
					@Override
					protected boolean call() {
						onPermissionGranted("Storage");
						// When the permission was already held, the caller continues the download
						// itself after this method returns true, so running it here as well would
						// download twice.
						if (!held)
							download.run();
						return true;
					}
				})
				.onDenied(new PermissionCallback() {
					@Override
					protected boolean call() {
						onPermissionDenied("Storage");
						return false;
					}
				})
				.request(2);

		return held;
	}

	/**
	 * The links in the body are form-encoded. A null postUrl is sent as the text "null". The
	 * response is read fully and discarded, and failures are only printed.
	 */
	public void submitImageUrl(final String imgUrl) {
		// The whole request runs on a new thread; exceptions from building the body or the path
		// are caught by the outer try and printed.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					InputStream is = null;
					HttpURLConnection urlConnection = null;


					Uri.Builder url = new Uri.Builder();
					String URL = postUrl;

					// Title, msg, Category and langs are fixed; only imgUrl and URL vary between
					// calls.
					String postBody = "Title=" + "तू जाने ना" +
							"&msg=" + "तू जाने ना" +
							"&Category=" + "himg" +
							"&imgUrl=" + URLEncoder.encode(imgUrl, "UTF-8") +
							"&URL=" + URLEncoder.encode(String.valueOf(postUrl), "UTF-8") +
							"&langs[]=" + "hindi";
					// appendPath encodes the entire joined string as a single path segment under
					// the fixed authority.
					url
							.scheme("https")
							.authority("backend.example")
							.appendPath(getString(R.string.TAG_diilk) + "a" + getString(R.string.button_revrt) + "hindi" + getString(R.string.button_rvrt) + "a" + getString(R.string.SCat) + getString(R.string.TAG_ech) + mediaTypeCode + getString(R.string.TAG_ieeop)+getString(R.string.rs));

					try {

						String new1 = url.build().toString();
						URL url2 = new URL(new1.toString());
						urlConnection = (HttpURLConnection) url2.openConnection();
						urlConnection.setRequestMethod("POST");
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);

						urlConnection.connect();

						// getBytes uses the platform default charset, which is UTF-8 on Android,
						// matching the declared content type.
						urlConnection.getOutputStream().write(postBody.getBytes());
						is = urlConnection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						String line = "";
						String buffer = "";
						while ((line = reader.readLine()) != null) {
							buffer += line;
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The close and the disconnect are guarded separately, so a failure while
						// closing still lets the connection be disconnected.
						try {

							if (is != null) {
								is.close();

							}
						} catch (IOException ioe) {

						}
						try {
							if (urlConnection != null) {
								urlConnection.disconnect();
							}

						} catch (Exception ioex) {
							ioex.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Works like submitImageUrl, but sends profileUrl as the profile field instead of URL, and
	 * builds its path from videoTypeCode and TAG_veeop. The click handlers pass fields that start
	 * as empty strings and are only ever set to URLs, so neither argument is null.
	 */
	public void submitProfileImage(final String profileUrl, final String imgUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = null;
					HttpURLConnection urlConnection = null;


					Uri.Builder url = new Uri.Builder();

					String postBody = "Title=" + "तू जाने ना" +
							"&msg=" + "तू जाने ना" +
							"&Category=" + "himg" +
							"&imgUrl=" + URLEncoder.encode(imgUrl, "UTF-8") +
							"&profile=" + URLEncoder.encode(profileUrl, "UTF-8") +
							"&langs[]=" + "hindi";
					url
							.scheme("https")
							.authority("backend.example")
							.appendPath(getString(R.string.TAG_diilk) + "a" + getString(R.string.button_revrt) + "hindi" + getString(R.string.button_rvrt) + "a" + videoTypeCode + getString(R.string.TAG_veeop) + getString(R.string.TAG_ieeop)+getString(R.string.rs));

					try {

						String new1 = url.build().toString();
						URL url2 = new URL(new1.toString());
						urlConnection = (HttpURLConnection) url2.openConnection();
						urlConnection.setRequestMethod("POST");
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);

						urlConnection.connect();

						urlConnection.getOutputStream().write(postBody.getBytes());
						is = urlConnection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						String line = "";
						String buffer = "";
						while ((line = reader.readLine()) != null) {
							buffer += line;
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {

							if (is != null) {
								is.close();

							}
						} catch (IOException ioe) {

						}
						try {
							if (urlConnection != null) {
								urlConnection.disconnect();
							}

						} catch (Exception ioex) {
							ioex.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns false when the permission was not yet held; the grant callback then calls this
	 * method again. Returns true once the worker thread has started, which is before the file is
	 * written.
	 */
	public boolean downloadAndShare(String url, final String imageFileName, final int d) {

		if (requestStoragePermission(new Runnable() {
			@Override
			public void run() {
				// On this second call the permission is held, so the check passes and the download
				// proceeds.
				downloadAndShare(url, imageFileName, d);
			}
		})) {

			final String fileName;
			final String type;
			// The type is chosen by a ".mp4" substring anywhere in the URL, including the query.
			// The name repeats the base, so a base of "123" gives "123123.mp4" or "123123.jpg".
			if (url.contains(".mp4")) {
				fileName = imageFileName + imageFileName + ".mp4";
				type = "video/*";
			} else {
				fileName = imageFileName + imageFileName + ".jpg";
				type = "image/*";
			}

			// d: 1 = share to WhatsApp, 2 = share via chooser, 3 = save only
			final int i = d;
			// Called on the UI thread before the worker starts, so these toasts appear at once.
			if (d == 1)
				Toast.makeText(this, "Please Wait..Opening WhatsApp" , Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "Please Wait.. downloading"  , Toast.LENGTH_SHORT).show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url2 = new URL(url);
						long startTime = System.currentTimeMillis();

						/* Open a connection to that URL. */
						URLConnection ucon = url2.openConnection();

						ucon.setReadTimeout(5000);
						ucon.setConnectTimeout(30000);

						// mkdirs is called only in the fallback branch, after the folder under the
						// external storage root was found to be missing.
						File direct = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.appNameEnglish));

						if (!direct.exists()) {
							direct = new File("/sdcard/" + getString(R.string.appNameEnglish) + "/");
							direct.mkdirs();
						}

						File outputFile = new File(new File(direct + "/"), fileName);

						// Seconds-based names mean two presses within the same second map to the
						// same file, and the earlier copy is deleted here.
						if (outputFile.exists()) {
							outputFile.delete();

						}

						InputStream is = ucon.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);

						/*
						 * Read bytes to the Buffer until there is nothing more
						 * to read(-1).
						 */

						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(outputFile);

							byte[] buf = new byte[5 * 1024];
							int bytesRead;
							// Copies in 5 KB chunks until read returns -1 at the end of the
							// stream.
							while ((bytesRead = bis.read(buf)) != -1) {
								fos.write(buf, 0, bytesRead);
							}
							fos.flush();
						} finally {
							// Both streams are closed even when a write throws; the exception then
							// reaches the outer catch and skips the sharing step.
							if (fos != null) {
								fos.close();
							}
							bis.close();
						}

						// The inserted row holds only a title and an image MIME type, with no file
						// path; the scan broadcast below is what points the media store at the new
						// file.
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, "title");
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
						InstaDpActivity.this.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						Intent intent = null;
						// From KitKat onward a single-file scan is requested; older versions
						// broadcast media-mounted for the whole storage root.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(outputFile);
							intent.setData(contentUri);
							InstaDpActivity.this.sendBroadcast(intent);
						} else {
							intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
							InstaDpActivity.this.sendBroadcast(intent);
						}

						// A value of 3 ends the work here, with the file saved and no share
						// intent.
						if (d != 3) {
							try {
								final Intent share;
								share = new Intent(Intent.ACTION_SEND);
								share.setType(type);
								share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

								// The authority is the package name plus a fixed suffix and must
								// match a FileProvider declared for the app, otherwise
								// getUriForFile throws and the catch below runs.
								Uri uri = FileProvider.getUriForFile(InstaDpActivity.this, getApplicationContext().getPackageName() + ".com.valvavio.FeelMyLoveMarathi.Model.GenericFileProvider", outputFile);
								share.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.appShortLink));

								if (d == 1) {
									// Restricting the intent to this package limits the chooser to
									// that single app.
									share.setPackage("com.whatsapp");
									share.putExtra(Intent.EXTRA_STREAM, uri);
									startActivity(Intent.createChooser(share, getString(R.string.app_name)));
								}

								if (d == 2) {
									share.putExtra(Intent.EXTRA_STREAM, uri);
									startActivity(Intent.createChooser(share, getString(R.string.app_name)));
								}

							} catch (Exception e) {
								// Posted to the UI thread because this catch runs on the worker
								// thread, where toasts cannot be shown directly.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(InstaDpActivity.this, " Downloading..." , Toast.LENGTH_SHORT).show();
									}
								});
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// These toasts appear right after the thread starts, not when the download ends, and
			// only when the mode is neither 1 nor 2. A URL containing both extensions shows both
			// toasts.
			if (url.contains(".mp4") && i != 1 && i != 2)
				Toast.makeText(this, "Video Downloadig to "+getString(R.string.appNameEnglish)+ " folder, 2 mins....", Toast.LENGTH_SHORT).show();

			if(url.contains(".jpg") && i != 1 && i != 2)
				Toast.makeText(this, "Image Downloadig to "+getString(R.string.appNameEnglish)+ " folder 1 min....", Toast.LENGTH_SHORT).show();

	        return true;
		}
		return false;
}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_main4);
		if (homeUrl==null)
		homeUrl = "https://WWW." + getString(R.string.button_edit1) + getString(R.string.button_edit2) + domainPartOne + domainPartTwo + getString(R.string.button_dt) + "/" + siteName + "/";
		// The page starts loading here, before JavaScript, DOM storage and the client are
		// configured further down in this method.
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(homeUrl);

		WebSettings webSettings = webView.getSettings();

		ImageView saveImage = (ImageView) findViewById(R.id.save);
		ImageView likeAndUpload = (ImageView) findViewById(R.id.like);
		ImageView shareImage = (ImageView) findViewById(R.id.share);
		ImageView copyImage = (ImageView) findViewById(R.id.copy);

		likeAndUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Whole seconds are used as the file-name base for downloadAndShare.
				long unixTime = System.currentTimeMillis() / 1000L;

				// The upload starts immediately and does not wait for the permission result that
				// the download may still be waiting on.
				downloadAndShare(currentMediaUrl, String.valueOf(unixTime), 1);
				if (currentMediaUrl.contains(".mp4")) {
					submitProfileImage(currentVideoUrl, currentImageUrl);
				} else {
					submitImageUrl(currentMediaUrl);
				}
			}
		});

		shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				long unixTime = System.currentTimeMillis() / 1000L;
				downloadAndShare(currentMediaUrl, String.valueOf(unixTime), 2);

				if (currentMediaUrl.contains(".mp4")) {
					submitProfileImage(currentVideoUrl, currentImageUrl);
				} else {
					submitImageUrl(currentMediaUrl);
				}
			}
		});

		copyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

					// Acts on currentMediaUrl even when that points to a video.
					copyTextFromImage(currentMediaUrl);

			}
		});

		saveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long unixTime = System.currentTimeMillis() / 1000L;
				downloadAndShare(currentMediaUrl, String.valueOf(unixTime), 3);

				if (currentMediaUrl.contains(".mp4")) {
					submitProfileImage(currentVideoUrl, currentImageUrl);
				} else {
					submitImageUrl(currentMediaUrl);
				}
			}
		});

		// Clears any state left over before the client starts recording media URLs.
		interceptEnabled = true;
		currentMediaUrl = "";
		lastText = "";

		Toast.makeText(getApplicationContext(), "Started", Toast.LENGTH_SHORT).show();

		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		// Remembers the last image / video URL the page loads
		final WebViewClient webClient = new WebViewClient() {
			// Only the encoded path is checked, so query strings are ignored, and a path
			// containing both extensions is treated as an image. This runs off the UI thread and
			// overwrites the URLs that the buttons read later.
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

				if (interceptEnabled) {
					if (request.getUrl().getEncodedPath().contains(".jpg")) {

						String fullPath = request.getUrl().toString();
						String fileName = fullPath.substring(fullPath.lastIndexOf("/"));
						fileName = fileName.split(".jpg")[0];

						currentMediaUrl = fullPath;

						currentImageUrl = fullPath;

					} else if (request.getUrl().getEncodedPath().contains(".mp4")) {

						String fullPath = request.getUrl().toString();
						String fileName = fullPath.substring(fullPath.lastIndexOf("/"));
						fileName = fileName.split(".mp4")[0];

						currentMediaUrl = fullPath;
						currentVideoUrl = fullPath;
						android.content.ContentResolver contentResolver = getContentResolver();

					}
				}
				return super.shouldInterceptRequest(view, request);
			}

			// The older string overload records nothing and only returns the default behaviour.
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				android.content.ContentResolver contentResolver = getContentResolver();

				return super.shouldInterceptRequest(view, url);
			}
		};

		webView.setWebViewClient(webClient);

		final DownloadListener downloadListener = new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {

				// Downloads started by the page go to the system DownloadManager, not to the app
				// folder used by downloadAndShare.
				DownloadManager.Request request =
						new DownloadManager.Request(
								Uri.parse(url));

				// Keeps the leading slash: ".../a/b.pdf" gives "/b.pdf", which becomes the name in
				// the public Downloads folder.
				String fileName = url.substring(url.lastIndexOf("/"));

				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(
						DownloadManager
								.Request
								.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				request.setTitle(getString(R.string.app_name));

				DownloadManager dm = (DownloadManager)
						getSystemService(Context.DOWNLOAD_SERVICE);
				// enqueue returns at once; the system shows a notification when the download
				// completes.
				dm.enqueue(request);
				Toast.makeText(getApplicationContext(),
						"Downloading File - " + getString(R.string.appNameEnglish) + " Folder", Toast.LENGTH_LONG).show();
			}
		};

		webView.setDownloadListener(downloadListener);

		bannerAd = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {

		// The null check on timerTask covers the case where onStart never ran, since timer and
		// timerTask are created together there.
		if (timerTask != null) {
			timer.cancel();
			timer.purge();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// The back key moves through the page history first and finishes the activity
					// only when no history is left; returning true consumes the key in both cases.
					if (webView.canGoBack()) {
						webView.goBack();
						// Show an interstitial on every fifth back navigation
						ApplicationContext.backPressCount++;
						if (ApplicationContext.backPressCount % 5 == 0)
							showInterstitialAd();
					} else {
						finish();
					}
					return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences prefss11 = getSharedPreferences("dp_prefs", MODE_PRIVATE);
int dpclicked=			prefss11.getInt("dpclicked", -1);

		// The hint is shown on the first two visits only (-1 -> 14 -> 134)
		if(dpclicked != 134){
				new android.app.AlertDialog.Builder(this)
						.setIcon(R.drawable.ic_share_grey)
						.setTitle(R.string.app_name)
				.setMessage("First click on Image or play Video and then click on Download or whatsapp button to share it ")
				.setPositiveButton("OK,Got it.", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();

		}

		// These checks are separate ifs on the value read before writing, so one resume advances
		// the counter by at most one step: -1 becomes 14 on this visit, and 14 becomes 134 on the
		// next.
		if(dpclicked == -1 )
		{
			SharedPreferences prefs = getSharedPreferences(
					"dp_prefs", MODE_PRIVATE);
			// Storing data into SharedPreferences
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("dpclicked", 14);
			// Saving the data
			editor.commit();

		}

		if(dpclicked == 14 )
		{
			SharedPreferences prefs = getSharedPreferences(
					"dp_prefs", MODE_PRIVATE);
			// Storing data into SharedPreferences
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("dpclicked", 134);
			// Saving the data
			editor.commit();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {

			// A new Timer is made on every start and cancelled on stop, so only one runs while the
			// activity is visible.
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer thread hands the work to the UI thread, where the ad object is
					// created, loaded and shown.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showInterstitialAd();
						}
					});
				}
			};

			// Fires at once and then every 80 seconds. The first tick usually finds no loaded ad
			// and only starts a load.
			timer.schedule(timerTask, 0, 80 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timerTask != null) {
			// cancel stops future runs of the task; purge removes cancelled tasks from the timer's
			// queue.
			timer.cancel();
			timer.purge();
		}
	}

}
