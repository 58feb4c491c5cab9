/*
 * Bottom bar of a live room: inflates its layout into this FrameLayout and forwards taps on the
 * edit text, cart icon and goods icon to a single optional OnItemClickListener, while letting
 * callers write a goods count into the badge text. Taps that arrive before setOnItemClick is
 * called, or after it is given null, are dropped.
 */
package id.vellatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import id.vellatec.R;

public class LiveRoomBottomView extends FrameLayout {
    private OnItemClickListener listener;
    private TextView tvLiveGoodsNum;

    public LiveRoomBottomView(Context context) {
        this(context,null);
    }
    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_bottom, null);

        view.findViewById(R.id.tv_edit).setOnClickListener(v -> {
            if (listener!=null)
                listener.editClick();
        });

        view.findViewById(R.id.iv_live_cart).setOnClickListener(v -> {
         if (listener!=null)
             listener.cartClick();
        });

        view.findViewById(R.id.iv_live_goods).setOnClickListener(v -> {
         if (listener!=null)
             listener.goodsClick();
        });
        tvLiveGoodsNum = view.findViewById(R.id.tv_live_goods_num);
        addView(view);
    }


    /**
     * Writes the count as decimal text, so 12 shows as "12"; tvLiveGoodsNum is set in initView,
     * which every constructor runs.
     */
    public void setGoodsNum(int goodsNum) {
        tvLiveGoodsNum.setText(String.valueOf(goodsNum));
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void editClick();
        void cartClick();
        void goodsClick();
    }
}
