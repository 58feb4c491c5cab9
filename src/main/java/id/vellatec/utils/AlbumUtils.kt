/*
 * Launches the gallery to pick an image from a Fragment and turns the returned Intent into Uris.
 */
package id.vellatec.utils

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/**
 * 相册工具
 */
object AlbumUtils {

    /**
     * 前往相册选择图片
     */
    fun gotoChoiceAlbum(fragment: Fragment, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        //设置类型，只选择图片
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Items in clipData each give one Uri; without clipData the result is a one-element array
     * holding data.data, which is null when the Intent is null.
     */
    fun onAlbumUriActivityResult(data: Intent?): Array<Uri?> {
        val clipData = data?.clipData
        return if (clipData != null) {
            val count = clipData.itemCount
            val uriArray = arrayOfNulls<Uri>(count)
            for (i in 0 until count) {
                val item = clipData.getItemAt(i)
                uriArray[i] = item.uri
            }
            uriArray
        } else {
            arrayOf(data?.data)
        }
    }
}
