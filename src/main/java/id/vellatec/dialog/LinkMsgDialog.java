/*
 * Modal connection-status dialog with an icon, a title and a message; the icon starts spinning
 * when the dialog is built. changeLinkStateView stops the spin and swaps in a new icon and text
 * for a final state. dismissDialog stops the spin before closing.
 */
package id.vellatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import id.vellatec.R;

public class LinkMsgDialog extends Dialog {
    private Context mContext;
    private ImageView iconIv;
    private TextView linkTitle, linkMsg;
    private final View linkMsgView;

    private int mScreenWidth, mScreenHeight;
    private boolean misPortrait;

    public LinkMsgDialog(Context context, int iconRes, String titleMsg, String msg, boolean isPortrait) {
        super(context, R.style.DialogStyle);
        mContext = context;
        // Inflated from the application context; the view is final because every update edits its
        // children.
        linkMsgView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.link_msg_view, null);

        misPortrait = isPortrait;

        iconIv = linkMsgView.findViewById(R.id.icon_iv);
        linkTitle = linkMsgView.findViewById(R.id.link_title);
        linkMsg = linkMsgView.findViewById(R.id.link_msg);

        iconIv.setBackgroundResource(iconRes);
        linkTitle.setText(titleMsg);
        linkMsg.setText(msg);

        // loading animation: rotate the icon at a constant speed
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        iconIv.startAnimation(rotateAnim);

        setContentView(linkMsgView);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * After this call the icon stays still, because the spin is started only in the constructor.
     */
    public void changeLinkStateView(int iconRes, String titleMsg, String msg) {
        iconIv.clearAnimation();
        iconIv.setBackgroundResource(iconRes);
        linkTitle.setText(titleMsg);
        linkMsg.setText(msg);
    }

    public void dismissDialog() {
        // Stops the rotation before the window goes away.
        if (iconIv != null) {
            iconIv.clearAnimation();
        }
        dismiss();
    }
}
