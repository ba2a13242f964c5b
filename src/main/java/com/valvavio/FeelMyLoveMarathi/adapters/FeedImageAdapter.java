/*
 * Binds a list of feed items to image cards in a RecyclerView, and lets each card open, share or
 * save its picture. Click listeners are attached once per holder in onCreateViewHolder and find
 * the current item by adapter position when clicked, while onBindViewHolder only loads or hides
 * the picture. Sharing and saving both go through shareImage with mode 1, 2 or 3. It first checks
 * the storage permission through requestStoragePermission. When the permission is held, it writes
 * the displayed bitmap as a JPEG into an app folder on external storage and, in modes 1 and 2,
 * shares it through a FileProvider URI. Items without an image URL share their text instead.
 */
package com.valvavio.FeelMyLoveMarathi.adapters;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.valvavio.FeelMyLoveMarathi.Activities.ImgActivity;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.Model.FeedItem;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionCallback;
import com.valvavio.FeelMyLoveMarathi.permissions.PermissionHelper;
import com.valvavio.FeelMyLoveMarathi.widgets.FeedImageView;
import com.valvavio.dearjanu.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FeedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int bindCount = 1;
    /**
     * Fetched from the application singleton when the adapter is built; onBindViewHolder fetches
     * it again if it is still null.
     */
    ImageLoader imageLoader = ApplicationContext.getInstance().getImageLoader();
    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it appear here once the
     * adapter is notified; a null list gives a count of zero.
     */
    private List<FeedItem> items;
    private PermissionHelper.PermissionRequest permissionRequest;

    /**
     * The context must be an AppCompatActivity, because requestStoragePermission casts it to one
     * when a share or save is asked for.
     */
    public FeedImageAdapter(Context context, List<FeedItem> items) {
        this.context = context;
        this.items = items;
        ApplicationContext application = ApplicationContext.getInstance();

    }

    private void onPermissionDenied(String requestType) {

    }

    /**
     * Records the grant by writing the int 99 under PermiGrant in the private permission_prefs
     * file; commit writes it synchronously, before the callback returns.
     */
    private void onPermissionGranted(String requestType) {
        SharedPreferences pref = context.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("PermiGrant", 99);
        editor.commit();
    }

    /**
     * Goes through ContextCompat so the colour lookup also works on platform versions without
     * Context.getColor(int).
     */
    private int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }


    /**
     * Returns whether the permission is held now; when the system has to be asked, its grant runs
     * the save or share again.
     */
    private boolean requestStoragePermission(final Runnable download) {
        // Captured before the request, so the grant callback can tell whether the caller has
        // already gone ahead with the action.
        final boolean held = context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        // The cast needs the adapter's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        permissionRequest = PermissionHelper.with((AppCompatActivity) context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")

                .onGranted(new PermissionCallback() {
                    @Override
                    protected boolean call() {
                        onPermissionGranted("Storage");
                        // When the permission was already held, shareImage has already continued
                        // on its own, so running the action here as well would write and share the
                        // file twice.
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
        // Inflated with attachToRoot false because the RecyclerView adds the card view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tripple_layout_card, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(v);

        // Grey placeholder shown until onBindViewHolder loads the picture.
        holder.feedImage.setImageDrawable(new ColorDrawable(getColor(R.color.grey_lighten_30)));

        holder.feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time rather than captured here, because the holder
                // is reused for other items as the list scrolls.
                FeedItem item = items.get(holder.getAdapterPosition());
                String url = item.getImageUrl();
                String text = item.getName();
                String date = item.getText();

                Intent newIntent = new Intent(context, ImgActivity.class);

                // The URL, name and text reach ImgActivity through its static fields rather than
                // intent extras, so they must be assigned before startActivity.
                ImgActivity.imageUrl = url;
                ImgActivity.imageName = text;
                ImgActivity.imageText = date;

                context.startActivity(newIntent);

            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());

                // A null URL fails the first test and passes the second, so isEmpty is never
                // called on null. With no image, the item's text is sent instead, with every #
                // removed, to one fixed package.
                if (item.getImageUrl() == "" || item.getImageUrl() == null || item.getImageUrl().isEmpty() || item.getImageUrl().equalsIgnoreCase("")) {

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    waIntent.setPackage("com.whatsapp");
                    String text = item.getText().replace("#", "");
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // If that package is not installed, the ActivityNotFoundException is caught
                    // and the click does nothing.
                    try {
                        context.startActivity(waIntent);
                    } catch (ActivityNotFoundException ex) {
                    }

                } else {
                    // Mode 1 shares the saved image to the same fixed package through a chooser.
                    Boolean test = shareImage(holder.feedImage, item.getName(), item.getText(), item.getLink(), 1);
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());

                // Without an image, the text goes to a chooser titled with the English app name;
                // otherwise mode 2 offers the image to any app.
                if (item.getImageUrl() == "" || item.getImageUrl() == null || item.getImageUrl().isEmpty() || item.getImageUrl().equalsIgnoreCase("")) {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    String text = item.getText();
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    context.startActivity(Intent.createChooser(waIntent, context.getString(R.string.appNameEnglish)));
                } else {
                    Boolean test = shareImage(holder.feedImage, item.getName(), item.getText(), item.getLink(), 2);
                }
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                FeedItem item = items.get(holder.getAdapterPosition());
                // An item without an image URL has nothing to save, so the click is ignored;
                // otherwise mode 3 saves without sharing.
                if (item.getImageUrl() == "" || item.getImageUrl() == null || item.getImageUrl().isEmpty() || item.getImageUrl().equalsIgnoreCase("")) {
                } else {
                    Boolean test = shareImage(holder.feedImage, item.getName(), item.getText(), item.getLink(), 3);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, int p) {
        bindCount++;
        ImageViewHolder holder = (ImageViewHolder) vH;
        FeedItem item = items.get(p);
        try {
            if (imageLoader == null)
                imageLoader = ApplicationContext.getInstance().getImageLoader();

            // A null or empty URL hides the view with GONE, so it takes no space; a recycled
            // holder becomes VISIBLE again when its new item has a URL.
            if (item.getImageUrl() == null || item.getImageUrl() == "" || item.getImageUrl().isEmpty() || item.getImageUrl().equalsIgnoreCase("")) {
                holder.feedImage.setVisibility(View.GONE);
            } else {
                holder.feedImage.setImageUrl(item.getImageUrl(),
                        imageLoader);
                holder.feedImage.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // A failure while binding is printed and not rethrown.
            ex.printStackTrace();
        }
    }

    /**
     * Looks up each card's views once, so binding and clicks need no further findViewById calls.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView saveButton;
        public ImageView mailButton;
        public ImageView likeButton;
        public ImageView commentButton;
        public ImageView shareButton;

        public FeedImageView feedImage;
        public ViewGroup cardView;

        public ImageViewHolder(View root) {
            super(root);
            saveButton = (ImageView) root.findViewById(R.id.save);
            mailButton = (ImageView) root.findViewById(R.id.mail);
            likeButton = (ImageView) root.findViewById(R.id.like);
            commentButton = (ImageView) root.findViewById(R.id.comment);
            shareButton = (ImageView) root.findViewById(R.id.share);

            feedImage = (FeedImageView) root.findViewById(R.id.feedImage);
            cardView = (ViewGroup) root.findViewById(R.id.card_view);
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator
     * appended to the base stops a sibling such as /sdcard/AppOther from matching /sdcard/App. For
     * example, a name of ../x becomes ../x../x.jpg, which resolves to /sdcard/x../x.jpg and so
     * gives false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Writes the bitmap shown in img to the app folder. For t 1 or 2 it then shares the file
     * through a FileProvider URI; t 3 only saves. Returns false when the path falls outside the
     * folder, the write fails or the storage permission is not held yet (its grant runs it again).
     * Other errors are printed and the method still returns true.
     */
    public boolean shareImage(final ImageView img, final String text, final String des, final String lnk, final int t) {
        File file = null;
        // The runnable calls this method again with the same arguments, for the permission grant
        // to run later.
        boolean enabled = requestStoragePermission(new Runnable() {
            public void run() {
                shareImage(img, text, des, lnk, t);
            }
        });
        if (enabled) {
            /* Extract BitmapDrawable from ImageView*/
            try {
                // The cast expects a BitmapDrawable; the grey ColorDrawable placeholder fails it,
                // and the outer catch prints the error.
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                Bitmap returnedBitmap = drawable.getBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (returnedBitmap != null) {
                    // Quality 100 is the highest JPEG setting, so the copy loses as little detail
                    // as the format allows.
                    returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // Create the app directory if it is missing
                    File pdfDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.appNameEnglish));
                    if (!pdfDir.exists()) {
                        File wallpaperDirectory = new File("/sdcard/" + context.getString(R.string.appNameEnglish) + "/");
                        wallpaperDirectory.mkdirs();
                    }
                    // The item's name is used twice plus .jpg: Rose gives RoseRose.jpg and a null
                    // name gives nullnull.jpg. Items with the same name share one file.
                    String imgFileName = text + "" + text + ".jpg";
                    File wallpaperDirectory = new File(
                            "/sdcard/" + context.getString(R.string.appNameEnglish) + "/");
                    file = new File(wallpaperDirectory, imgFileName);
                    // Rejects names that would leave the app folder, returning false before
                    // anything is written or shared.
                    if (!isInsideDirectory(wallpaperDirectory, file)) {
                        Log.i("TextNS", "img error");
                        return false;
                    }

                    // Removes any earlier file of the same name, so the new bytes replace it.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        FileOutputStream fo = new FileOutputStream(file);
                        // The finally closes the stream even if write or flush throws; that
                        // IOException still reaches the catch below, which returns false.
                        try {
                            fo.write(bytes.toByteArray());
                            fo.flush();
                        } finally {
                            fo.close();
                        }
                        // Inserts a MediaStore row holding only a fixed title and the JPEG MIME
                        // type.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        Uri uri = context.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent scanIntent = null;

                        // From KitKat on, the scanner is asked to index just this file; on older
                        // versions a media-mounted broadcast carrying the file URI is sent
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(file));
                            context.sendBroadcast(scanIntent);
                        } else {
                            scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + file));
                            context.sendBroadcast(scanIntent);
                        }

                        // Only save mode confirms with a toast; the share modes go on to open a
                        // chooser.
                        if (t == 3) {

                            Toast.makeText(context, "Image Saved to " + context.getString(R.string.appNameEnglish), Toast.LENGTH_SHORT).show();
                        }
                        Log.i("TextNS", "img saved");
                    } catch (FileNotFoundException e) {
                        Log.i("TextNS", "img error");
                        return false;
                    } catch (IOException e) {
                        Log.i("TextNS", "img error");
                        return false;
                    }
                }

                if (t != 3) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Lets the receiving app read the content URI without a storage permission
                        // of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The package name plus a fixed suffix must equal the authority of a
                        // FileProvider declared for the app. Otherwise getUriForFile throws
                        // IllegalArgumentException, which the catch below turns into a toast.
                        String authority = context.getApplicationContext().getPackageName() + ".com.valvavio.FeelMyLoveMarathi.Model.GenericFileProvider";

                        Uri imgUri = FileProvider.getUriForFile(context, authority, file);

                        // The app's short link string is sent as text alongside the image in both
                        // share modes.
                        String shareBody = context.getString(R.string.appShortLink);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                        // Mode 1 restricts the intent to one package before wrapping it in a
                        // chooser; mode 2 leaves the target open.
                        if (t == 1) {
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
                        }

                        if (t == 2) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
                        }

                    } catch (Exception ex) {
                        // Any failure while building or starting the share shows this toast and
                        // still counts as success.
                        Toast.makeText(context, "Image Downloading...", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        } else
            return false;
    }
}
