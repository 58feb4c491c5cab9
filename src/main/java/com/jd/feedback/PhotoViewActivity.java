/*
 * Builds its only view in code: an ImageView fitted to the screen that finishes the activity on
 * tap, filled by ImageLoader2 from the URL in the launching intent.
 */
package com.jd.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.feedback.util.ImageLoader2;

/**
 * Shows one feedback image (extra "show_image_url") full screen; a tap closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(image);
        // The URL is read from the intent on every create, so a recreated activity loads the same
        // image again.
        ImageLoader2.loadImage(getIntent().getStringExtra("show_image_url"), image);
    }
}
