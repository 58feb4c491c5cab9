/*
 * Shows a cover image picker that lets the user take a photo or pick one from the album, then
 * crops it to a set aspect ratio, compresses it, uploads it and keeps the resulting URL in picUrl.
 * showSelPicDialog must run first, because it stores the host fragment and aspect values that the
 * camera, album, crop and progress steps use. Results come back through onActivityResult by
 * request code: 1012 (camera) and 1011 (album) both lead to crop, and 1013 (crop) leads to
 * compression and upload on a background thread. The upload reports to the main-thread handler,
 * which updates picUrl, the preview and the hint views.
 */
package id.vellatec.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.soundcloud.android.crop.Crop
import id.vellatec.R
import id.vellatec.base.BaseFragment
import id.vellatec.extension.visible
import id.vellatec.utils.AlbumUtils
import id.vellatec.utils.DialogUtils
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.ImageUtils
import id.vellatec.utils.imgupload.ImageUpload
import id.vellatec.utils.imgupload.UploadImgBean
import java.io.File
import kotlinx.android.synthetic.main.layout_create_img.*
import kotlinx.android.synthetic.main.layout_create_img.view.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class AddCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * String resource id read from the CreateCover hint attribute; 0 means none, so the layout's
     * own hint text is kept.
     */
    private var hintText = 0
    private var aspectX = 1
    private var aspectY = 1
    /**
     * Content Uri the camera writes into; it is set just before the camera starts and read again
     * when result 1012 arrives.
     */
    private var mCameraUri: Uri? = null
    /**
     * Uri of the cropped file, kept so the handler can show the local crop in the preview after a
     * successful upload.
     */
    private var mOutUri: Uri? = null
    /**
     * Remote URL of the current image; empty means no image has been uploaded, which
     * isUploadSuccess relies on.
     */
    var picUrl: String = ""
    private var fragment: BaseFragment? = null

    init {
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.CreateCover)
        hintText = typeArr.getResourceId(R.styleable.CreateCover_hint, 0)
        typeArr.recycle()
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_create_img, null)
        if (hintText > 0) view.tv_hint.text = context.getString(hintText)
        // Tapping the replace area counts as a click on this whole view, so the owner's click
        // listener decides what to open.
        view.layout_replace_img.setOnClickListener { performClick() }
        addView(view)
    }

    /**
     * Sets picUrl directly, so isUploadSuccess reports true for an image shown here without any
     * upload.
     */
    fun imageLoad(imgUrl: String) {
        this.picUrl = imgUrl
        ImageLoader.load(iv_cover, imgUrl)
    }

    fun showReplace(show: Boolean) {
        layout_replace_img.visible(show)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1012) {
            // If the camera was cancelled there is nothing to crop.
            if (resultCode != Activity.RESULT_OK) return
            Log.v("lyb", "sdk=" + Build.VERSION.SDK_INT)
            // From Android 10 the content Uri goes to the cropper as is; earlier versions resolve
            // it to a file path and pass a file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) crop(mCameraUri)
            else {
                val path = ImageUtils.getRealPathFromUri(context, mCameraUri)
                crop(Uri.fromFile(File(path)))
            }
        } else if (requestCode == 1011) {
            if (data == null) return
            val list = AlbumUtils.onAlbumUriActivityResult(data)
            // Only the first picked image is cropped.
            if (list != null && list.size > 0) crop(list[0])
        } else if (requestCode == 1013) {
            data?.let {
                // The output is the file Uri from getPicOutUri, so each crop writes a new
                // timestamped file.
                mOutUri = Crop.getOutput(data)
                mOutUri?.let {
                    imageCompressionUpload(it)
                }
            }
        }
    }

    private fun crop(uri: Uri?) {
        // The crop result comes back through the fragment with code 1013, using the aspect values
        // stored by showSelPicDialog.
        Crop.of(uri, getPicOutUri()).withAspect(aspectX, aspectY).start(context, fragment, 1013)
    }

    private fun imageCompressionUpload(uri: Uri) {
        // The progress shown here is dismissed by the handler after the upload, or by onError if
        // compression fails.
        fragment?.showProgress()
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter keeps empty paths
        // and GIF files out of compression.
        Luban.with(context).load(uri).ignoreBy(100).filter { path ->
            !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"))
        }.setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(file: File) {
                imageUpload(file)
            }

            override fun onError(e: Throwable) {
                fragment?.dismissProgress()
            }

        }).launch()
    }

    private fun imageUpload(file: File) {
        // Runs the upload on a new thread, which posts its result to handler; the handler is bound
        // to the main looper, so view updates happen on the UI thread.
        val imageUpload = ImageUpload(handler, file.path, 0)
        Thread { imageUpload.upload("https://pic.example/p/YOUR_UPLOAD_KEY", file, "GBK") }.start()
    }

    private fun getPicOutUri(): Uri {
        // Names the file by the current time in milliseconds under the app's external pictures
        // folder, and creates the folder if it is missing.
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg").apply {
            if (!parentFile.exists()) parentFile.mkdirs()
            return Uri.fromFile(this)
        }
    }

    /**
     * Must be called before any result arrives, since it stores the fragment used to start
     * activities, show progress and load the preview.
     */
    fun showSelPicDialog(fragment: BaseFragment, aspectX: Int = 1, aspectY: Int = 1) {
        this.fragment = fragment
        this.aspectX = aspectX
        this.aspectY = aspectY
        val context = context
        val itemTexts = arrayOf(
            context.getString(R.string.select_from_your_phone_taking_pictures),
            context.getString(R.string.select_from_your_phone_photo_album)
        )
        // Position 0 is the camera item; any other position opens the album.
        DialogUtils.showSelect(context, -1, itemTexts, context.getString(R.string.select_express_compay)) { position ->
            if (position == 0) {
                // 先判断有没有权限 申请权限
                XXPermissions.with(fragment).permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // The camera starts only when every requested permission was granted.
                            if (all) {
                                // 检查到权限已经开启
                                mCameraUri = ImageUtils.createImageUri(context)
                                fragment.startActivityForResult(
                                    ImageUtils.openCamera(context, mCameraUri),
                                    1012
                                )
                            }
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            // A permanent camera denial gets one message; any other denial gets a
                            // second one.
                            if (never && permissions.contains(Manifest.permission.CAMERA) &&
                                XXPermissions.isPermanentDenied(fragment.activity, Manifest.permission.CAMERA)
                            ) {
                                Toast.makeText(
                                    fragment.context,
                                    fragment.getString(R.string.permission_never_camera),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Log.d("log_vellatec", "获取权限失败")
                                Toast.makeText(
                                    fragment.context,
                                    fragment.getString(R.string.permission_never_camera2),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })

            } else {
                AlbumUtils.gotoChoiceAlbum(fragment, 1011)
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending upload results so they are not handled after the view leaves the window.
        handler.removeMessages(1)
        handler.removeMessages(0)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message with what 1 carries an UploadImgBean holding the uploaded URL; what 0
            // marks a failed upload and clears picUrl.
            if (msg.what == 1) {
                val uploadImgBean = msg.obj as UploadImgBean
                picUrl = uploadImgBean.imgUrl
                // The preview shows the local cropped file, not the remote URL.
                fragment?.let { it1 -> Glide.with(it1).load(mOutUri).into(iv_cover) }
                showHint(false)
                showReplace(true)
            } else if (msg.what == 0) {
                picUrl = ""
                tv_img_hint.text = context.getString(R.string.picture_upload_failed)
                tv_img_hint.visible(true)
            }
            fragment?.dismissProgress()
        }
    }

    fun isUploadSuccess(): Boolean {
        return picUrl.length>0
    }

    /**
     * Always resets the text to the add-picture prompt, which replaces any upload-failed message.
     */
    fun showHint(show: Boolean = true) {
        tv_img_hint.text = context.getString(R.string.please_add_pictures)
        tv_img_hint.visible(show)
    }
}
