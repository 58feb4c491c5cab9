/*
 * Chat area of a live room, built from three parts: a RecyclerView of comments backed by
 * LiveMessageAdapter, a scrolling notice banner in a MarqueeView with a close button, and a
 * short-lived banner announcing viewers who enter. The showNotice flag is shared by showNotice,
 * setShowNotice and setNoticeText. New notice text is rolled in the marquee, but the banner
 * becomes visible only if the flag is already true. Closing the banner clears the flag and stops
 * the rolling, and the marquee is also stopped when the view leaves the window.
 */
package id.vellatec.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marquee.dingrui.marqueeviewlib.MarqueeView;

import id.vellatec.R;
import id.vellatec.adapter.LiveMessageAdapter;
import id.vellatec.model.ViewerCommentItem;

public class LiveRoomMsgView extends FrameLayout {
    private OnItemClickListener listener;


    private LinearLayout llNotice;
    private MarqueeView tvNotice;
    private String preText = "";
    private FrameLayout llLiveJoin;
    private TextView tvEnterRoomTip;
    private ImageView ivClose;
    private boolean showNotice;
    private RecyclerView recyclerView;
    private LiveMessageAdapter messageAdapter;

    public LiveRoomMsgView(Context context) {
        this(context, null);
    }

    public LiveRoomMsgView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_msg, null);
        llNotice = view.findViewById(R.id.ll_notice);
        tvNotice = view.findViewById(R.id.notice);
        llLiveJoin = view.findViewById(R.id.ll_live_join);
        tvEnterRoomTip = view.findViewById(R.id.tv_enter_room_tip);
        ivClose = view.findViewById(R.id.iv_close_notice);
        // Because showNotice(false) clears the flag, later notice text stays hidden until
        // setShowNotice(true) or showNotice(true) is called.
        ivClose.setOnClickListener(v -> {
            showNotice(false);
            tvNotice.stopRoll();
            if (listener != null)
                listener.closeNotice();
        });
        recyclerView = view.findViewById(R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new LiveMessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        // The notice starts INVISIBLE, which keeps its layout space, while the join banner starts
        // GONE.
        showNotice(false);
        llLiveJoin.setVisibility(GONE);
        addView(view);
    }

    public void setNoticeText(String text) {
        // One specific literal text is ignored outright, as is text equal to the last accepted
        // one, so the marquee is not restarted with identical content.
        if ("\u8d27\u884c\u54c1\u6b63\u5c3c\u5370\u4e1c\u4eac".equals(text))
            return;
        if (preText.equals(text)) {
            return;
        }
        this.preText = text;
        tvNotice.setContent(text);
        tvNotice.continueRoll();
        if (showNotice)
            showNotice(true);
    }

    /**
     * Only records the flag; visibility changes on the next accepted notice text or the next
     * showNotice call.
     */
    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public void setEnterRoomTip(String enterRoomTip) {

        // A fade still running from an earlier tip is cleared, so the new tip starts again fully
        // opaque.
        if (llLiveJoin.getAnimation() != null && llLiveJoin.getAnimation().hasStarted()) {
            llLiveJoin.clearAnimation();
        }
        tvEnterRoomTip.setText(enterRoomTip);
        llLiveJoin.setVisibility(TextUtils.isEmpty(enterRoomTip) ? GONE : VISIBLE);
        //设置渐变动画
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        //设置为从1到0变化 从完全不透明到完全透明的变化 效果为逐渐消失
        animation.setDuration(3500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llLiveJoin.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Each call restarts the 3500 ms fade from opaque to transparent, after which
        // onAnimationEnd sets the banner GONE; an empty tip hides the banner at once and the fade
        // still runs.
        llLiveJoin.startAnimation(animation);
    }

    public void showNotice(boolean show) {
        showNotice = show;
        ivClose.setVisibility(show ? VISIBLE : GONE);
        llNotice.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void updateLayout(ViewerCommentItem item) {
        messageAdapter.add(item);
        // Scrolls to the last index so the newest comment is in view; adding to a list of four
        // makes the size five, and position 4 is shown.
        recyclerView.scrollToPosition(messageAdapter.getList().size() - 1);
    }

    /**
     * Wraps plain text in a SpannableString so it goes through the same ViewerCommentItem path as
     * styled comments.
     */
    public void updateLayout(String text) {
        ViewerCommentItem item = new ViewerCommentItem();
        SpannableString spannable = new SpannableString(text);
        item.setSpanned(spannable);
        updateLayout(item);
    }

    public void setOnClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void closeNotice();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tvNotice != null)
            tvNotice.stopRoll();
    }
}
