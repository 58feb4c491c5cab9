/*
 * Feeds a list of category titles to an AdapterView as single-choice rows. selectedPosition starts
 * at 0, so the first row is drawn checked until that changes. A row click records the new position
 * and calls the OnTitleSelectedListener, but the adapter does not refresh itself. Checked styling
 * therefore changes only on the next rebind, for example after the caller invokes
 * notifyDataSetChanged. getSelectedText reads the title back from the list by that position.
 */
package com.jd.feedback.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.feedback.R;
import com.jd.feedback.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈分类
 */
public class TitleAdapter extends BaseAdapter {

    private static final int itemPadding = DimenUtils.dpToPx(2.0F);
    private Activity activity;
    private LayoutInflater inflater;
    private List<String> titles;
    private String selectedText;
    private int selectedPosition = 0; // 选中text的position

    private OnTitleSelectedListener listener;

    /**
     * A null list becomes an empty one. A non-null list is kept by reference, so later changes by
     * the caller appear on the next refresh.
     */
    public TitleAdapter(Activity activity, List<String> titles) {
        this.titles = titles;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        if (titles == null) {
            this.titles = new ArrayList<>();
        } else {
            this.titles = titles;
        }
    }

    private void bindView(final int position, TitleViewHolder holder){

        // A negative position, such as -1 set through setSelectedPosition, leaves every row
        // unchecked.
        boolean isChecked = selectedPosition >= 0 && selectedPosition == position;
        String title = titles.get(position);
        updateItemState(holder, isChecked, title);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedText = titles.get(position);
                if (selectedText == null) {
                    selectedText = "";
                }
                selectedPosition = position;
                if (selectedPosition >= 0) {
                    // The listener is called without a null check, so setListener must come before
                    // rows can be clicked.
                    listener.onTitleSelected(selectedPosition);
                }
            }
        });
    }

    /**
     * Both branches set text, color, background and icon, so a recycled row never keeps styling
     * from its previous position.
     */
    private void updateItemState(TitleViewHolder holder,boolean isChecked,String title){
        if (title == null) {
            title = "";
        }

        int textColor;
        Drawable drawable;
        int whichDrawable;

        if (isChecked) {

            textColor = activity.getApplicationContext().getResources().getColor(R.color.text_main_black);
            whichDrawable = R.drawable.feedback_button_checked;
            drawable = activity.getResources().getDrawable(R.drawable.right_select);
            // The check icon takes an 11dp width and its minimum height as bounds.
            drawable.setBounds(0, 0, DimenUtils.dpToPx(11.0F), drawable.getMinimumHeight());
        } else {
            textColor = activity.getApplicationContext().getResources().getColor(R.color.text_secondary_gray);
            whichDrawable = R.drawable.feedback_button_normal;
            drawable = null;
        }

        holder.title.setText(title);
        holder.title.setTextColor(textColor);
        holder.container.setBackgroundResource(whichDrawable);
        holder.icon.setImageDrawable(drawable);
    }

    public String getSelectedText() {
        // A position equal to or larger than the list size gives ""; a negative position also
        // gives "".
        if (selectedPosition >= 0 && titles.size() > selectedPosition) {
            return titles.get(this.selectedPosition);
        }
        return "";
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setListener(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the title; getSelectedText or the list gives the
        // string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TitleViewHolder holder = null;
        // Only new rows are inflated and tagged with a holder. Recycled rows reuse the holder from
        // the tag, and a view whose tag is not a holder comes back unbound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_title_item, parent,
                    false);

            holder = new TitleViewHolder();

            holder.title = convertView.findViewById(R.id.feedback_item_text);
            holder.container = convertView.findViewById(R.id.feedback_title_item);
            holder.icon = convertView.findViewById(R.id.feedback_item_image);

            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if(tag instanceof  TitleViewHolder){
                holder = (TitleViewHolder)tag;
            }

        }

        if(holder != null){
            bindView(position, holder);
        }

        return convertView;
    }

    public interface OnTitleSelectedListener{
        void onTitleSelected(int position);
    }

    static class TitleViewHolder{
        TextView title;
        ImageView icon;
        View container;
    }
}
