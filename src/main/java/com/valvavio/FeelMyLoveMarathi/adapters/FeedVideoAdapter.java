/*
 * Binds feed items to video cards in a RecyclerView. Each card shows a thumbnail, opens
 * PlayerActivity when tapped, and can download its video to share or keep. Listeners are set once
 * per holder and find the item by adapter position when clicked. The like, share and save buttons
 * call downloadVideo with modes 1, 2 and 3. It checks the storage permission, then on a background
 * thread copies the video from its URL into an app folder, has it scanned, and for modes 1 and 2
 * shares it through a FileProvider URI.
 */
package com.valvavio.FeelMyLoveMarathi.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.PlayerActivity;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionCallback;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionHelper;
import com.valvavio.FeelMyLoveMarathi.widgets.FeedVideoView;
import com.valvavio.FeelMyLoveMarathi.widgets.WPTextView;
import com.valvavio.dearjanu.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FeedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int bindCount = 1;
    /**
     * Fetched from the application singleton at construction; onBindViewHolder fetches it again if
     * it is still null.
     */
    ImageLoader imageLoader = ApplicationContext.getInstance().getImageLoader();
    private final Context context;
    /**
     * Holds the caller's list itself, not a copy; a null list gives a count of zero.
     */
    private List<FeedItem> items;
    private PermissionHelper.PermissionRequest permissionRequest;
    /**
     * Extra keys for the PlayerActivity intent built in onCreateViewHolder.
     */
    public final String uriKey = "uri";
    public final String extensionKey = "extension";
    public final String adTagUriKey = "ad_tag_uri";

    /**
     * The context must be an AppCompatActivity: requestStoragePermission casts it to one, and the
     * download thread casts it to Activity to post a toast.
     */
    public FeedVideoAdapter(Context context, List<FeedItem> items) {
        this.context = context;
        this.items = items;
        ApplicationContext application = ApplicationContext.getInstance();

    }

    private void onPermissionDenied(String requestType) {

    }

    /**
     * Writes the int 99 under PermiGrant in the private permission_prefs file, synchronously
     * through commit.
     */
    private void onPermissionGranted(String requestType) {
        SharedPreferences pref = context.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("PermiGrant", 99);
        editor.commit();
    }

    private int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }


    /**
     * Returns whether the permission is held now; when the system has to be asked, its grant runs
     * the download again.
     */
    private boolean requestStoragePermission(final Runnable download) {
        // Taken before the request, so the grant callback knows whether downloadVideo has already
        // started on its own.
        final boolean held = context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        permissionRequest = PermissionHelper.with((AppCompatActivity) context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")

                .onGranted(new PermissionCallback() {
                    @Override
                    protected boolean call() {
                        onPermissionGranted("Storage");
                        // Runs the download only if it was held back for the permission, so an
                        // already held permission never starts it twice.
                        if (!held) {
                            download.run();
                        }
                        return true;
                    }
                })
                .onDenied(
                        new PermissionCallback() {
                            @Override
                            protected boolean call() {
                                onPermissionDenied("Storage");
                                return false;
                            }
                        })
                .request(2);
        return held;
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_layout_card, parent, false);
        final VideoViewHolder holder = new VideoViewHolder(v);

        // Grey placeholder until the thumbnail loads.
        holder.feedVideo.setImageDrawable(new ColorDrawable(getColor(R.color.grey_lighten_30)));

        holder.feedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, because recycled holders change items as the list scrolls.
                FeedItem item = items.get(holder.getAdapterPosition());
                String url = item.getVideoUrl();

                // The video URL goes in the intent data, alongside two string extras and a custom
                // VIEW action, for PlayerActivity to read.
                Intent mpdIntent = new Intent(context, PlayerActivity.class)
                        .setData(Uri.parse(url))
                        .putExtra(extensionKey, extensionKey)
                        .putExtra(adTagUriKey, adTagUriKey)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");

                context.startActivity(mpdIntent);

            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());
                // Mode 1 downloads and then shares to one fixed package; unlike saving, it does
                // not check the thumbnail URL.
                downloadVideo(item.getVideoUrl(), item.getName(), item.getText(), item.getLink(), 1);
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());

                // Saving depends on the thumbnail image URL, not the video URL; an item without a
                // thumbnail URL ignores the click.
                if (item.getImageUrl() == "" || item.getImageUrl() == null || item.getImageUrl().isEmpty() || item.getImageUrl().equalsIgnoreCase("")) {
                } else {
                    downloadVideo(item.getVideoUrl(), item.getName(), item.getText(), item.getLink(), 3);
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());
                // Mode 2 downloads and then offers the file to any app through a chooser.
                downloadVideo(item.getVideoUrl(), item.getName(), item.getText(), item.getLink(), 2);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, int p) {
        bindCount++;
        VideoViewHolder holder = (VideoViewHolder) vH;
        FeedItem item = items.get(p);
        try {
            if (imageLoader == null)
                imageLoader = ApplicationContext.getInstance().getImageLoader();

            // The thumbnail URL is passed without an empty check, and the view is never hidden.
            holder.feedVideo.setImageUrl(item.getImageUrl(),
                    imageLoader);

        } catch (Exception ex) {
            // A binding failure is printed and not rethrown.
            ex.printStackTrace();
        }
    }

    /**
     * titleText and dateText are cast to WPTextView but held as TextView, which compiles only
     * because WPTextView is a TextView subclass. The video view is found under the feedImage id.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public WPTextView icon;
        public TextView titleText;
        public TextView dateText;
        public ImageView saveButton;
        public ImageView shareButton;
        public ImageView likeButton;

        public FeedVideoView feedVideo;
        public ViewGroup cardView;

        public VideoViewHolder(View root) {
            super(root);
            icon = (WPTextView) root.findViewById(R.id.icon);
            titleText = (WPTextView) root.findViewById(R.id.titleText);
            dateText = (WPTextView) root.findViewById(R.id.textdate);
            saveButton = (ImageView) root.findViewById(R.id.save);
            shareButton = (ImageView) root.findViewById(R.id.share);
            likeButton = (ImageView) root.findViewById(R.id.like);
            feedVideo = (FeedVideoView) root.findViewById(R.id.feedImage);
            cardView = (ViewGroup) root.findViewById(R.id.card_view);
        }
    }

    /**
     * Canonical-path prefix check. A name of ../v becomes ../v../v.mp4, which resolves outside the
     * folder, so the download is dropped.
     */
    private static boolean isInsideDirectory(File dir, File file) throws java.io.IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Starts the download on a new thread and returns true at once, before any bytes arrive.
     * Without the storage permission it returns false, and the grant starts the download.
     * Success or failure is never reported back; errors are only printed inside the thread.
     */
    public boolean downloadVideo(final String path, final String t, final String de, final String ln, final int share) {
        boolean enabled = requestStoragePermission(new Runnable() {
            public void run() {
                downloadVideo(path, t, de, ln, share);
            }
        });
        if (enabled) {
            // A read stalls out after 5 s without data, a connect attempt after 30 s; either
            // throws into the thread's outer catch.
            final int FIVE_SECONDS = 5000;
            final int THIRTY_SECONDS = 30000;
            // The item's name is used twice plus .mp4: Song gives SongSong.mp4, and a later
            // download with the same name overwrites it.
            final String filename = t + "" + t + ".mp4";

            // Shown on the calling thread before the worker starts, because a Toast needs a looper
            // thread.
            if (share == 1)
                Toast.makeText(context, "Please Wait..Opening WhatsApp", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Please Wait..Video downloading", Toast.LENGTH_SHORT).show();


            final String videoUrl = path;
            // The network copy runs off the calling thread, so the caller never waits for it.
            new Thread(new Runnable() {
                @Override
                public void run() {


                    try {
                        URL url = new URL(videoUrl);
                        /* Open a connection to that URL. */
                        long startTime = System.currentTimeMillis();
                        URLConnection ucon = url.openConnection();
                        ucon.setReadTimeout(FIVE_SECONDS);
                        ucon.setConnectTimeout(THIRTY_SECONDS);
                        // If the external-storage folder is missing, the /sdcard path is used and
                        // created; the file goes into whichever folder pdfDir ends up naming.
                        File pdfDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.appNameEnglish));
                        if (!pdfDir.exists()) {
                            pdfDir = new File("/sdcard/" + context.getString(R.string.appNameEnglish) + "/");
                            pdfDir.mkdirs();
                        }
                        File wallpaperDirectory = new File(
                                pdfDir + "/");
                        final File myFile = new File(wallpaperDirectory, filename);
                        // A name that escapes the folder ends the thread quietly, with nothing
                        // written.
                        if (!isInsideDirectory(wallpaperDirectory, myFile)) {
                            return;
                        }
                        // Deletes an earlier file of the same name, so the new download replaces
                        // it.
                        if (myFile.exists()) {
                            myFile.delete();
                        }

                        InputStream is = ucon.getInputStream();
                        // Buffers 5 KB, 5120 bytes, matching the copy buffer below.
                        BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);

                        FileOutputStream fos = null;
                        // The finally closes both streams even when the copy throws; if the output
                        // stream could not be opened, only the input is closed.
                        try {
                            // this is the download file
                            fos = new FileOutputStream(myFile);
                            // this is the buffer to download the file
                            byte[] buff = new byte[1024 * 5];

                            // this is used to track the end of the stream "copy"
                            int len = 1;

                            // while there are bytes to download, copy
                            while ((len = inStream.read(buff)) != -1) {
                                // read returns the number of bytes actually read, so only len
                                // bytes of the 5120-byte buffer are written each pass; -1 ends the
                                // loop.
                                fos.write(buff, 0, len);
                            }

                            fos.flush();
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                            inStream.close();
                        }


                        // Adds a MediaStore row with a fixed title and the same image MIME type
                        // the image adapter uses.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        Uri uri = context.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent scanIntent = null;

                        // From KitKat on, only the new file is scanned; before that, a
                        // media-mounted broadcast names the whole external-storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(myFile));
                            context.sendBroadcast(scanIntent);
                        } else {
                            scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                            context.sendBroadcast(scanIntent);
                        }

                        myFile.toString();
                        // Modes 1 and 2 share; mode 3 stops here with the file saved and no
                        // message.
                        if (share == 1 || share == 2) {
                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Must equal the authority of a FileProvider declared for the app,
                                // or getUriForFile throws and the catch below shows a toast.
                                String authority = context.getApplicationContext().getPackageName() + ".com.valvavio.FeelMyLoveMarathi.Model.GenericFileProvider";

                                Uri imgUriO = FileProvider.getUriForFile(context, authority, myFile);
                                String shareBody = "\n" + context.getString(R.string.appShortLink);
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                                // Mode 1 restricts the intent to one package before the chooser;
                                // mode 2 lets the user pick any app.
                                if (share == 1) {
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUriO);
                                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
                                }

                                if (share == 2) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUriO);
                                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
                                }

                            } catch (Exception ex) {
                                ((android.app.Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Posted through runOnUiThread because this catch runs on
                                        // the worker thread and a Toast needs the main looper.
                                        Toast.makeText(context, "Video Downloading...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        // Network, file and URI errors that escape the inner steps end here.
                        e.printStackTrace();
                    }
                }
            }).start();

            return true;
        } else
            return false;
    }
}
