// Stand-in for android-crop's crop screen (see Crop): crops the largest centred area of the source
// image with the requested aspect ratio, writes it as JPEG to the output Uri and finishes with it
// (RESULT_OK), or with Crop.RESULT_ERROR when the image cannot be read or written.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            int aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
            int aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
            int width = source.getWidth();
            int height = source.getHeight();
            // Unlike the library's screen, where the user moves the crop box, the area is chosen
            // at once with no UI: a 4000x3000 image at 1:1 becomes its middle 3000x3000.
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(Crop.RESULT_ERROR, new Intent().putExtra("error", e));
        }
        finish();
    }
}
