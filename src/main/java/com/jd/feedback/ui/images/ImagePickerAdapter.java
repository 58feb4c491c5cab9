/*
 * Shows up to three picked images in a RecyclerView, followed by one add cell while fewer than
 * three are held. Position equal to the item count is the add cell, and items report 0 for an
 * image cell. Image loading, delete notices and add requests go to the Callback2, which must be
 * set before binding. New images come back through addItems, and a delete removes the item here
 * after notifying the callback.
 */
package com.jd.feedback.ui.images;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.feedback.FeedbackSDK;
import com.jd.feedback.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter<T extends ImagePickerAdapter.ItemType> extends RecyclerView.Adapter {
    private List<T> items;
    private Callback2 callback;
    private Placeholder<T> addPlaceholder = new Placeholder<T>() {
    };

    public interface ItemType {
        int getViewType();
    }

    public ImagePickerAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Uses the given list directly, so adds and deletions here also change the caller's list.
     */
    public ImagePickerAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        // Returns a copy, so callbacks get a snapshot that later removals leave unchanged.
        return new ArrayList<>(items);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void addItems(List<T> items) {
        // All or nothing: with two items held, adding two would make four, over the limit of
        // three, so none are added and nothing is reported.
        if (items.size() + this.items.size() > 3) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // At three items the add cell is dropped. Below that it takes one extra slot at the end,
        // so two items give three rows.
        if (this.items.size() == 3) return this.items.size();
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return 1;
        }
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImagePickerAdapter.PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            callback.bindImage((ImageView) picViewHolder.imageView, items.get(position));
            picViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback sees the list before removal, with the index about to go. The
                    // full refresh after it rebinds every row, so each delete button captures its
                    // new position.
                    callback.onItemDeleted(getItems(), position);
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            AddViewHolder addViewHolder = (ImagePickerAdapter.AddViewHolder) holder;
            addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for as many images as still fit; one held gives 2. The same placeholder
                    // instance is passed on every request.
                    callback.onAddRequested(3 - items.size(), addPlaceholder);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, including the add cell's 1, gets an add cell.
        if (viewType == 0) {
            LayoutInflater layoutInflater;
            View view;
            if (FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Fresco) {
                layoutInflater = LayoutInflater.from(parent.getContext());
                view =  layoutInflater.inflate(R.layout.pics_item_edit_pic_fresco, parent, false);
            } else {
                layoutInflater = LayoutInflater.from(parent.getContext());
                view =  layoutInflater.inflate(R.layout.pics_item_edit_pic, parent, false);
            }
            return new PicViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pics_item_edit_pic_add, parent, false);
        return new AddViewHolder(view);
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pics_itemImage);
            deleteButton = itemView.findViewById(R.id.button_itemImage_delete);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface Placeholder<T> {

    }

    public interface Callback2<T> {
        /**
         * @param count 还可以添加的图片数量
         */
        void onAddRequested(int count, Placeholder placeholder);

        void bindImage(ImageView imageView, T item);

        void onItemDeleted(List<T> items, int position);
    }
}
