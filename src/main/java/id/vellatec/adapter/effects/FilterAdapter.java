/*
 * Shows filter choices as a RecyclerView list with a single highlighted row. Binding sets each
 * row's name and picture from its FilterInfo and marks it selected when its position equals
 * mSelectedIndex. Tapping an unselected row tells the click listener, moves the index and rebinds
 * both the new and old rows, so only one row stays highlighted.
 */
package id.vellatec.adapter.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.vellatec.R;
import id.vellatec.base.BaseListAdapter;
import id.vellatec.model.effects.FilterInfo;

import java.util.List;

public class FilterAdapter extends BaseListAdapter<FilterInfo, FilterAdapter.FilterHolder> {

    /**
     * Position of the highlighted row; -1 means none, so no row matches at first.
     */
    int mSelectedIndex = -1;

    public FilterAdapter(List<FilterInfo> list) {
        super(list);
    }

    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        return new FilterHolder(layoutInflater.inflate(R.layout.item_effects_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position, FilterInfo item) {
        holder.mTextName.setText(item.getNameResId());
        holder.mFilterImage.setImageResource(item.getImgResId());
        boolean selected = position == mSelectedIndex;
        holder.itemView.setSelected(selected);
        holder.mTextName.setSelected(selected);

        holder.itemView.setOnClickListener(v -> {
            // A tap on the row already selected does nothing, so the listener is not told twice.
            if (getSelectedIndex() == position) return;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            int oldIndex = mSelectedIndex;
            mSelectedIndex = position;
            // Both rows are rebound: the new one to turn its highlight on, the old one to turn it
            // off; e.g. moving from 2 to 5 refreshes row 5 and then row 2.
            notifyItemChanged(position);
            notifyItemChanged(oldIndex);
        });
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        private final ImageView mFilterImage;
        private final TextView mTextName;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
            mFilterImage = itemView.findViewById(R.id.img_filter);
            mTextName = itemView.findViewById(R.id.text_filter);
        }
    }

}
