/*
 * Shows images in a grid and narrows them to one bucket through an android.widget.Filter.
 * setImages and filteByBucketId both run the filter with the bucket id as a decimal string.
 * Filtering runs off the UI thread, and publishResults swaps in the filtered list and redraws.
 * Count and items come from the filtered list. Selection is read from and cleared on the full
 * list, so checked images stay selected while a filter hides them.
 */
package id.solderio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import id.solderio.R;
import id.solderio.album.Image;

import java.util.ArrayList;

public class PictureGalleryGridAdapter extends VHAdapter {

    private ArrayList<Image> mOriginalData;
    private ArrayList<Image> mFilteredData;

    public PictureGalleryGridAdapter(Activity context) {
        super(context);
    }

    public void setImages(ArrayList<Image> images) {
        mOriginalData = images;
        notifyDataSetChanged();
        // Re-applies the last chosen bucket, so new images arrive already filtered. Before any
        // choice, mBucketId is 0, which keeps all images.
        mFilter.filter(String.valueOf(mBucketId));
    }

    public ArrayList<Image> getImages() {
        return mOriginalData;
    }

    @Override
    public int getCount() {
        return mFilteredData != null ? mFilteredData.size() : 0;
    }

    @Override
    public Image getItem(int position) {
        return mFilteredData.get(position);
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_id_common_ui_picture_gallery_grid_item, parent, false);
    }

    @Override
    protected VH createViewHolder(int type) {
        return new ViewHolder();
    }

    private class ViewHolder extends VH {

        private ImageView image;
        private View overlay;

        @Override
        public void setupViewItem(View view, int type) {
            overlay = view;
            image = view.findViewById(R.id.image);
        }

        @Override
        public void fillViewItem(Object item, int type) {
            // type holds the position, so the image comes from the filtered list. The row's root
            // view must implement Checkable to show the checked state.
            Image image = (Image) getItem(type);
            Glide.with(mContext).load(image.path).into(this.image);
            ((Checkable) overlay).setChecked(image.isChecked());
        }
    }

    private long mBucketId;
    private Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // For example, with images in buckets 5, 5 and 7, a constraint of "5" yields two
            // images and count 2, while "0" yields all three.
            long bucketId = Long.parseLong(constraint.toString());
            ArrayList<Image> filterData = new ArrayList<Image>();
            // bucket id 0 stands for all images
            if (bucketId == 0) {
                filterData.addAll(mOriginalData);
            } else {
                for (Image image : mOriginalData)
                    if (image.bucketId == bucketId)
                        filterData.add(image);
            }

            FilterResults results = new FilterResults();
            results.values = filterData;
            results.count = filterData.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result keeps the previous filtered list, but the grid still redraws.
            if (results != null && results.values != null)
                mFilteredData = (ArrayList<Image>)results.values;
            notifyDataSetChanged();
        }
    };

    public void filteByBucketId(long bucketId) {
        mBucketId = bucketId;
        mFilter.filter(String.valueOf(bucketId));
    }

    private ArrayList<Image> mSelectedData = new ArrayList<>();
    /**
     * The same list instance is cleared and refilled on each call, so a list returned earlier
     * changes too.
     */
    public ArrayList<Image> getSelectedImages() {
        mSelectedData.clear();
        if (mOriginalData != null) {
            for (Image image : mOriginalData) {
                if (image.isChecked())
                    mSelectedData.add(image);
            }
        }
        return mSelectedData;
    }

    /**
     * Resets every image of the full list, including those the current filter hides.
     */
    public void unselectAll() {
        for (Image image : mOriginalData) {
            image.setChecked(false);
        }
    }
}
