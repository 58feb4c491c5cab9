/*
 * Binds a list of feedback messages into a RecyclerView, one row per message. Each row has a
 * reply-status badge, an unread counter and a nested horizontal ImageAdapter for attached images.
 * The list arrives through the constructor or updateMessages. RecyclerView's onCreateViewHolder
 * and onBindViewHolder forward to createHistoryViewHolder and bindHistoryItem. Tapping a row opens
 * FeedbackReplyActivity with that message's id. updateMessages sorts the supplied list in place
 * and reverses it, so rows run in the reverse of MessageBean's natural order.
 */
package com.jd.feedback.history;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.feedback.FeedbackConfig;
import com.jd.feedback.FeedbackReplyActivity;
import com.jd.feedback.R;
import com.jd.feedback.network.beans.MessageBean;
import com.jd.feedback.util.DimenUtils;
import com.jd.feedback.util.DrawableUtils;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so when updateMessages sorts and reverses it the caller's own
     * list is reordered too.
     */
    private List<MessageBean> messages;

    public HistoryAdapter(List<MessageBean> messages) {
        this.messages = messages;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_feedback_item,
                parent, false));
    }

    /**
     * Holders are recycled between positions, so every branch sets both the shown and the hidden
     * state. Dropping either side would leave stale values from an earlier row.
     */
    public void bindHistoryItem(final HistoryViewHolder holder, int position) {
        final MessageBean message = messages.get(position);
        // Only the first row shows the top divider.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        Drawable indicatorDrawable = null;
        final Resources resources = holder.content.getContext().getResources();

        holder.createTime.setText(message.getCreateTime());
        // Empty or null content hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(message.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(message.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }

        // Replied messages use the configured button color for the text and for a bordered
        // drawable with a 2 dp corner radius. Unreplied ones use a gray text color and a gray
        // border resource.
        if (message.hasReplied()) {
            holder.hasReplied.setText(resources.getString(R.string.has_reply));
            holder.hasReplied.setTextColor(Color.parseColor(FeedbackConfig.getButtonBackgroundColor()));
            indicatorDrawable = DrawableUtils.createBorderDrawableFromColor(FeedbackConfig.getButtonBackgroundColor(),
                    DimenUtils.dpToPx(2));
        } else {
            holder.hasReplied.setText(resources.getString(R.string.no_reply));
            holder.hasReplied.setTextColor(resources.getColor(R.color.text_secondary_gray));
            indicatorDrawable = resources.getDrawable(R.drawable.text_border_bg_gray);
        }

        // setBackground exists only from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            holder.hasReplied.setBackground(indicatorDrawable);
        } else {
            holder.hasReplied.setBackgroundDrawable(indicatorDrawable);
        }

        // The listener captures this bind's final message, so a recycled row always opens the
        // message it currently shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到回复列表页面
                Intent intent = new Intent(holder.item.getContext(), FeedbackReplyActivity.class);
                intent.putExtra(FeedbackReplyActivity.EXTRA_FEEDBACK_ID, message.getId());
                holder.item.getContext().startActivity(intent);
            }
        });

        // The unread count arrives as a string and goes through Integer.parseInt. For example, "3"
        // shows the badge with 3, while "0" hides it.
        int unreadCount = Integer.parseInt(message.getUnreadReplyCount());
        if (unreadCount > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText("" + message.getUnreadReplyCount());
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }

        // A recycled row keeps its ImageAdapter and only swaps the URLs; a fresh row gets a new
        // adapter.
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
        // Required because setImageUrls changes the reused adapter's data without notifying its
        // RecyclerView.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts by MessageBean's compareTo and then reverses, so natural order A, B, C becomes C, B,
     * A. Nothing here notifies RecyclerView; the view refreshes only once notifyDataSetChanged is
     * called on this adapter.
     */
    public void updateMessages(List<MessageBean> messages) {
        this.messages = messages;
        Collections.sort(this.messages);
        Collections.reverse(this.messages);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryItem((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    /**
     * Caches the row's child views, looked up by id once when the row is inflated.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView createTime;
        TextView hasReplied;
        RecyclerView imageList;
        TextView unreadCount;
        View item;
        View topDivider;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            createTime = itemView.findViewById(R.id.create_time);
            hasReplied = itemView.findViewById(R.id.has_replied);
            imageList = itemView.findViewById(R.id.recycler_view);
            unreadCount = itemView.findViewById(R.id.has_unread_msg);
            item = itemView.findViewById(R.id.item);
            topDivider = itemView.findViewById(R.id.top_divider);
        }
    }

}
