/*
 * Decodes the image to a Bitmap and, if asked, replaces it with a vertically mirrored copy. It
 * then uploads the pixels to level 0 of the caller's texture and recycles the Bitmap.
 */
package com.jd.libareffects.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's GL helpers plus loading an image into a texture; all need a current GL context.
 */
public class GLTools extends com.jd.jdrtc.GLTools {
    /**
     * Loads an image, from a file for an absolute path and from the assets otherwise, into the texture, flipped top
     * to bottom when asked.
     */
    public static void drawFile2Texture(Context context, String path, int texture, boolean flip) {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.e(e);
        }
        // A missing file or asset, or undecodable data, leaves the texture untouched; decodeStream
        // returns null on data it cannot decode.
        if (bitmap == null) {
            return;
        }
        if (flip) {
            Matrix matrix = new Matrix();
            // A y scale of -1 mirrors the rows, so the image's first row ends up last.
            matrix.postScale(1, -1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Binding 0 afterwards leaves no texture on the 2D target, so later texture calls can't
        // change this one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // texImage2D has copied the pixels into GL, so the Bitmap is no longer needed.
        bitmap.recycle();
    }
}
