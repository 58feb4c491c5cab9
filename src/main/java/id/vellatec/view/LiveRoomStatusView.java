/*
 * Top status bar of a live room: inflates its layout and forwards taps on share, pause and close
 * to one optional OnItemClickListener, dropping taps while none is set.
 */
package id.vellatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import id.vellatec.R;
import id.vellatec.base.LiveBase;
import id.vellatec.extension.ViewExtensionsKt;

public class LiveRoomStatusView extends FrameLayout {

    private OnItemClickListener listener;

    public LiveRoomStatusView(Context context) {
        this(context, null);
    }

    public LiveRoomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_status, null);
        View share = view.findViewById(R.id.iv_live_share);
        // Share visibility is decided once, at construction, through the hide extension, based on
        // whether LiveBase.getDataBehavior() returns non-null; later changes to that value do not
        // update it.
        ViewExtensionsKt.hide(share, LiveBase.getDataBehavior() != null);
        share.setOnClickListener(v -> {
            if (listener != null)
                listener.shareLive();
        });
        view.findViewById(R.id.iv_live_pause).setOnClickListener(v -> {
            if (listener != null)
                listener.pauseLive((ImageView) v);
        });
        view.findViewById(R.id.iv_live_close).setOnClickListener(v -> {
            if (listener != null)
                listener.closeLive();
        });

        addView(view);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void shareLive();

        void pauseLive(ImageView img);

        void closeLive();
    }
}
