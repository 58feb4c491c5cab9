/*
 * Binds a conversation's messages into a RecyclerView, one row per message. Each row shows the
 * time, the text, a customer-service label and a nested horizontal ImageAdapter for attachments.
 * RecyclerView callbacks forward to createReplyViewHolder and bindReplyItem. updateMessages sorts
 * the supplied list in place into MessageBean's natural order, with no reversal.
 */
package com.jd.feedback.history;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.feedback.R;
import com.jd.feedback.network.beans.MessageBean;

import java.util.Collections;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; updateMessages sorts the caller's list itself.
     */
    private List<MessageBean> messages;

    public ReplyAdapter(List<MessageBean> messages) {
        this.messages = messages;
    }

    public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        return new ReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_detail_item, parent,
                false));
    }

    /**
     * Every visibility is set in both branches because holders are recycled across positions.
     */
    public void bindReplyItem(ReplyViewHolder holder, final int position) {
        MessageBean message = messages.get(position);
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }
        holder.datetime.setText(message.getCreateTime());
        if (TextUtils.isEmpty(message.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(message.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }
        // The customer-service label shows for any message not marked as from the user.
        if (message.isFromUser()) {
            holder.customerService.setVisibility(View.GONE);
        } else {
            holder.customerService.setVisibility(View.VISIBLE);
        }

        // Reuses the nested adapter on recycled rows and replaces its URLs. notifyDataSetChanged
        // follows because setImageUrls does not notify.
        ImageAdapter adapter = (ImageAdapter) holder.imageList.getAdapter();
        if (adapter == null) {
            adapter = new ImageAdapter(message.getImageUrls());
            holder.imageList.setAdapter(adapter);
        } else {
            adapter.setImageUrls(message.getImageUrls());
        }
        adapter.setClickEnabled(true);
        holder.imageList.setLayoutManager(new LinearLayoutManager(holder.imageList.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter.notifyDataSetChanged();

    }

    /**
     * Sorts ascending by MessageBean's compareTo and does not notify RecyclerView of the change.
     */
    public void updateMessages(List<MessageBean> messages) {
        this.messages = messages;
        Collections.sort(this.messages);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReplyItem((ReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }

    /**
     * Holds the row's child views, found once at inflation.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        RecyclerView imageList;
        TextView datetime;
        TextView customerService;
        View topDivider;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            imageList = itemView.findViewById(R.id.recycler_view);
            datetime = itemView.findViewById(R.id.datetime);
            customerService = itemView.findViewById(R.id.customer_service);
            topDivider = itemView.findViewById(R.id.top_divider);
        }
    }
}
