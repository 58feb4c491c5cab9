/*
 * Effects row of a live room: inflates its layout into this FrameLayout and relays taps on the
 * flip, effects and coupon views to one optional OnItemClickListener, dropping taps while no
 * listener is set. The coupon view is also kept in a field so showCoupon can switch it on and off
 * after construction.
 */
package id.vellatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import id.vellatec.R;

public class LiveRoomEffectsView extends FrameLayout {
    private OnItemClickListener listener;
    private TextView tvCoupon;

    public LiveRoomEffectsView(Context context) {
        this(context, null);
    }

    public LiveRoomEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_effects, null);

        view.findViewById(R.id.iv_flip).setOnClickListener(v -> {
            if (listener != null)
                listener.filp();
        });
        view.findViewById(R.id.iv_effects).setOnClickListener(v -> {
            if (listener != null)
                listener.effects();
        });
        tvCoupon = view.findViewById(R.id.iv_coupon);
        tvCoupon.setOnClickListener(v -> {
            if (listener != null)
                listener.coupon();
        });

        addView(view);
    }

    /**
     * Hiding uses GONE, so the coupon view gives up its space in the layout instead of leaving a
     * gap.
     */
    public void showCoupon(boolean show) {
        tvCoupon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void filp();

        void effects();

        void coupon();
    }
}
