/*
 * Host info header of a live room: inflates its layout, keeps the avatar and four text views in
 * fields, and exposes setters that callers use as room data arrives. Counts are taken as
 * ready-made strings; the watch count and room number are placed into string resources, while the
 * like count and name are shown as given.
 */
package id.vellatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import id.vellatec.R;
import id.vellatec.utils.ImageLoader;

public class LiveRoomInfoView extends FrameLayout {


    private ImageView ivHead;
    private TextView tvName;
    private TextView tvWatch;
    private TextView tvNumberRoom;
    private TextView tvNumberLike;

    public LiveRoomInfoView(Context context) {
        this(context, null);
    }

    public LiveRoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_live_room_info, null);
        ivHead = view.findViewById(R.id.iv_live_head);
        tvName = view.findViewById(R.id.tv_live_name);
        tvWatch = view.findViewById(R.id.tv_live_watch);
        tvNumberRoom = view.findViewById(R.id.tv_live_room_number);
        tvNumberLike = view.findViewById(R.id.tv_live_like_number);
        // Seeds both counters with "0" so they show zero before the first update arrives.
        setWatchAndLikeNum("0", "0");
        addView(view);
    }

    /**
     * Loads the image at the URL that ImageLoader.getImgUrl builds from the given value and crops
     * it to a circle through Glide, which performs the load asynchronously.
     */
    public void setHead(String head) {
        Glide.with(getContext())
                .load(ImageLoader.getImgUrl(head))
                .circleCrop()
                .into(ivHead);
    }

    public void setWatchAndLikeNum(String watchNum, String like) {
        tvWatch.setText(getContext().getString(R.string.live_watching, watchNum));
        tvNumberLike.setText(like);
    }

    public void setWatchNumber(String watchNum) {
        tvWatch.setText(getContext().getString(R.string.live_watching, watchNum));
    }

    public void setLikeNumber(String like) {
        tvNumberLike.setText(like);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setRoomNumber(String number) {
        tvNumberRoom.setText(getContext().getString(R.string.live_room_number, number));
    }
}
