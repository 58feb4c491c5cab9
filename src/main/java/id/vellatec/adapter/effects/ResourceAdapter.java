/*
 * Lists downloadable effect resources as image tiles, each loaded by Glide with a placeholder
 * until the image arrives. Each row also shows a progress bar or download icon from the item's
 * download state, and a highlight when its position equals mSelectedIndex. A tap here only reports
 * the position to the listener and does not move the highlight; the caller moves it through
 * changeSelected.
 */
package id.vellatec.adapter.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import id.vellatec.R;
import id.vellatec.base.BaseListAdapter;
import id.vellatec.model.effects.BaseResInfo;

import java.util.List;

public class ResourceAdapter extends BaseListAdapter<BaseResInfo, ResourceAdapter.Holder> {
    /**
     * Highlighted position; -1 means no tile is highlighted.
     */
    private int mSelectedIndex = -1;

    public ResourceAdapter(List<BaseResInfo> list) {
        super(list);
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        return new Holder(layoutInflater.inflate(R.layout.item_effects_3d, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, BaseResInfo item) {
        // Glide loads item.getImg() into the tile and shows the placeholder meanwhile.
        Glide.with(holder.itemView)
                .load(item.getImg())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_placeholder_res))
                .into(holder.mItemImage);

        boolean selected = position == mSelectedIndex;
        holder.itemView.setSelected(selected);

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(position);
        });

        // download state: 1 shows the progress bar, 4 and 3 show the download icon
        int downloadState = item.getDownloadState();
        if (downloadState == 1) {
            holder.mDownload.setVisibility(View.GONE);
            holder.mPbLoading.setVisibility(View.VISIBLE);
        } else if (downloadState == 4) {
            holder.mDownload.setVisibility(View.VISIBLE);
            holder.mDownload.setImageResource(R.mipmap.ic_downing);
            holder.mPbLoading.setVisibility(View.GONE);
        } else if (downloadState == 3) {
            holder.mDownload.setVisibility(View.VISIBLE);
            holder.mDownload.setImageResource(0);
            holder.mPbLoading.setVisibility(View.GONE);
        } else {
            holder.mDownload.setVisibility(View.GONE);
            holder.mPbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the highlight to index and rebinds the new and old rows; a call with the current index
     * returns at once. E.g. moving from 1 to 4 refreshes rows 4 and 1.
     */
    public void changeSelected(int index) {
        if (mSelectedIndex == index) return;
        int old = mSelectedIndex;
        mSelectedIndex = index;
        notifyItemChanged(index);
        notifyItemChanged(old);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private final ImageView mItemImage;
        private final View mPbLoading;
        private final ImageView mDownload;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mItemImage = itemView.findViewById(R.id.item_view);
            mPbLoading = itemView.findViewById(R.id.item_progressbar);
            mDownload = itemView.findViewById(R.id.item_download);
        }
    }

}
