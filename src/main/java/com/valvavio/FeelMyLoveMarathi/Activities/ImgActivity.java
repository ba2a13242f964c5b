/*
 * Displays the picture, name and text held in ImgActivity's static fields: onCreate copies them
 * into the layout's two text views and loads the URL through the app-wide image loader.
 */
package com.valvavio.FeelMyLoveMarathi.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.widgets.FeedImageView;
import com.valvavio.dearjanu.R;

/**
 * Shows one feed picture with its name and text. The caller sets the three static fields before
 * starting it.
 */
public class ImgActivity extends AppCompatActivity {
    /**
     * Static, so the values stay until overwritten, and a recreated activity shows the same item
     * again.
     */
    public static String imageUrl, imageName, imageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        ((TextView) findViewById(R.id.imageName)).setText(imageName);
        ((TextView) findViewById(R.id.imageText)).setText(imageText);
        ((FeedImageView) findViewById(R.id.feedImage)).setImageUrl(imageUrl, ApplicationContext.getInstance().getImageLoader());
    }
}
