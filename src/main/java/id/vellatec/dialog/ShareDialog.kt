/*
 * Shows a fixed-height bottom sheet that lets the user copy a share link or pass it to one of
 * several social share actions. The share data comes from the fragment arguments, and shareModel
 * rebuilds a Share object from them on every access. Copying always dismisses the sheet. Each
 * social button dismisses it only when LiveBase provides a share behavior; without one, a tap does
 * nothing. onCreateDialog supplies a dialog with a height of 322dp.
 */
package id.vellatec.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.jd.seller.base.view.BaseSingleToast
import id.vellatec.R
import id.vellatec.base.LiveBase
import id.vellatec.dialog.base.FixedHeightBottomSheetDialog
import id.vellatec.model.Share
import id.vellatec.utils.ImageLoader
import id.vellatec.utils.SizeUtils

class ShareDialog : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        //复制分享链接
        view.findViewById<TextView>(R.id.tv_copy_link).setOnClickListener {
            ClipboardUtils.copyText(shareModel.url)
            BaseSingleToast.getInst().showToast(context, getString(R.string.order_copy_success), true)
            dismiss()
        }
        //line
        view.findViewById<TextView>(R.id.tv_line).setOnClickListener {
            // Checked on every tap; without a share behavior, the sheet stays open and nothing is
            // shared.
            if (LiveBase.getShareBehavior() != null) {
                LiveBase.getShareBehavior().line(shareModel)
                dismiss()
            }
        }
        //twitter
        view.findViewById<TextView>(R.id.tv_twitter).setOnClickListener {
            if (LiveBase.getShareBehavior() != null) {
                LiveBase.getShareBehavior().twitter(shareModel)
                dismiss()
            }
        }
        //facebook
        view.findViewById<TextView>(R.id.tv_facebook).setOnClickListener {
            if (LiveBase.getShareBehavior() != null) {
                LiveBase.getShareBehavior().facebook(shareModel)
                dismiss()
            }
        }
        //whatsapp
        view.findViewById<TextView>(R.id.tv_whatsapp).setOnClickListener {
            if (LiveBase.getShareBehavior() != null) {
                LiveBase.getShareBehavior().whatsapp(shareModel)
                dismiss()
            }
        }
        //instagram
        view.findViewById<TextView>(R.id.tv_instagram).setOnClickListener {
            if (LiveBase.getShareBehavior() != null) {
                LiveBase.getShareBehavior().instagram(shareModel)
                dismiss()
            }
        }
    }

    /**
     * Rebuilt on every access from the arguments "share_title", "share_content", "share_img" and
     * "share_url"; missing arguments or keys become empty strings.
     */
    private val shareModel: Share
        get() {
            val title = arguments?.getString("share_title", "") ?: ""
            val content = arguments?.getString("share_content", "") ?: ""
            val img = arguments?.getString("share_img", "") ?: ""
            var url = arguments?.getString("share_url", "") ?: ""
            if(!url.contains("http")){
                url = "https://$url"
            }
            // The image value is passed through ImageLoader.getImgUrl before it is stored in the
            // Share.
            return Share(title, content, ImageLoader.getImgUrl(img), url)
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes this fragment's theme, so any style set on the fragment applies, and converts the
        // 322dp height to pixels.
        return FixedHeightBottomSheetDialog(requireContext(), this.theme, SizeUtils.dp2px(322f), false)
    }
}
