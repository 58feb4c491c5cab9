/*
 * Shows a horizontal row of image URLs. Each URL is loaded through Fresco or Glide, depending on
 * FeedbackSDK.getImageModule(). A tap can open PhotoViewActivity with the tapped URL. The adapter
 * keeps its own copy of the URLs, filled through setImageUrls, so later changes to the caller's
 * list have no effect until setImageUrls runs again. The layout chosen in createImageViewHolder
 * has to match the loader bindImage uses for the same module.
 */
package com.jd.feedback.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jd.feedback.FeedbackSDK;
import com.jd.feedback.PhotoViewActivity;
import com.jd.feedback.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Owned list: setImageUrls clears and refills it instead of replacing the reference.
     */
    private List<String> imageUrls = new ArrayList<>();
    private boolean clickEnabled = true;

    public ImageAdapter(List<String> imageUrls) {
        setImageUrls(imageUrls);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // Glide gets the plain image layout; every other module gets the Fresco layout, whose view
        // accepts setImageURI.
        if (FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Glide) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
        }
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_fresco, parent, false));
    }

    public void bindImage(final ImageViewHolder holder, final int position) {
        final Context context = holder.image.getContext();
        // Fresco loads through setImageURI on the view itself; any other module goes through Glide
        // with center crop.
        if (FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Fresco) {
            holder.image.setImageURI(Uri.parse(imageUrls.get(position)));
        } else {
            Glide.with(context).load(imageUrls.get(position)).centerCrop().into(holder.image);
        }

        // When enabled, a tap opens PhotoViewActivity, passing this image's URL under the key
        // show_image_url.
        if (clickEnabled) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    // The URL is read from imageUrls at tap time, so it comes from whatever list
                    // the adapter holds then.
                    intent.putExtra("show_image_url", imageUrls.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Null input leaves the adapter empty. Elements are copied, so the caller keeps ownership of
     * its list.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
