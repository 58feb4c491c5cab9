/*
 * Builds intents for taking a photo or picking one from the gallery, creates MediaStore entries
 * for new photos, and turns a content URI back into a file path. The URI from createImageUri can
 * be passed to openCamera so the camera writes there, and the path can then be read with
 * getRealPathFromUri.
 */
package id.vellatec.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

object ImageUtils {
    private val TAG = "ImageUtils"
    fun openCamera(context: Context, mPhotoUri: Uri?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The output target and write grant are added only when a camera app resolves and a URI
        // exists; otherwise the bare intent is returned.
        if (intent.resolveActivity(context.packageManager) != null && mPhotoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return intent
    }

    fun createImageUri(context: Context): Uri? {
        val status = Environment.getExternalStorageState()
        val values = ContentValues()
        // Inserts an empty row, so the returned URI is null if the insert fails.
        return if (status == Environment.MEDIA_MOUNTED) {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            context.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values)
        }
    }

    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        var result = ""
        var cursor: Cursor? = null
        try {
            Log.i(TAG, "getRealPathFromUri: $contentUri")
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            if (contentUri != null) {
                cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            }
            // A null URI, a failed query or a cursor with no columns all yield an empty string,
            // and the finally block still closes the cursor.
            if (cursor == null || cursor.getColumnCount() <= 0) {
                Log.w(TAG, "getRealPathFromUri: invalid cursor=" + cursor + ", contentUri=" + contentUri)
                return ""
            }
            cursor.moveToFirst()
            val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            result = cursor.getString(column_index)
            Log.i(TAG, "getRealPathFromUri: column_index=" + column_index + ", path=" + result)
        } catch (e: Exception) {
            result = ""
        } finally {
            cursor?.close()
        }
        return result
    }

    fun openAlbum(context: Context): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

}
