/*
 * Shows a list of buckets as one TextView row each, showing the bucket's name. setBucketItems
 * swaps the list in wholesale and redraws. Until it is called, the count is zero.
 */
package id.solderio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.solderio.R;
import id.solderio.album.Bucket;

import java.util.ArrayList;

public class BucketListAdapter extends VHAdapter{

    private ArrayList<Bucket> mData;

    public BucketListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Bucket getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_id_common_ui_layout_bucket_list_item, parent, false);
    }

    @Override
    protected VH createViewHolder(int type) {
        return new ViewHolder();
    }

    public void setBucketItems(ArrayList<Bucket> buckets) {
        mData = buckets;
        notifyDataSetChanged();
    }

    private class ViewHolder extends VH {

        public TextView text;

        @Override
        public void setupViewItem(View view, int type) {
            // The inflated row's root is used directly, so that layout's root must be a TextView.
            text = (TextView) view;
        }

        /**
         * The type argument holds the row position, because VHAdapter.getView passes the position
         * there. The bucket is therefore looked up by position, and the item argument goes unused.
         */
        @Override
        public void fillViewItem(Object item, int type) {
            Bucket data = BucketListAdapter.this.getItem(type);
            text.setText(data.name);
        }
    }
}
