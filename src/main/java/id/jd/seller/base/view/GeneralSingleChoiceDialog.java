/*
 * Bottom dialog that lists strings as a single-choice list under a title, with a close button.
 * Callers set the title, data, preselected value and listener before the dialog is created,
 * because onCreate reads them once to build the title and rows. Tapping a row marks it as the only
 * selected one and redraws the list. The row's position then goes to the listener, and the dialog
 * dismisses itself.
 */
package id.jd.seller.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.jd.seller.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and recycler view are assigned in onCreate and are null before it runs.
 */
public class GeneralSingleChoiceDialog extends BottomDialog {
    private OnSelectedListener onSelectedListener;
    private String title;
    private String[] data;
    private String selected;

    private SingleChoiceAdapter adapter;
    private RecyclerView recyclerView;

    public GeneralSingleChoiceDialog(@NonNull Context context) {
        super(context);
    }

    public GeneralSingleChoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GeneralSingleChoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Changes made through the setters after this runs do not reach the title or rows already
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_general_single_choice_dialog);
        super.onCreate(savedInstanceState);

        TextView title = findViewById(R.id.title);
        title.setText(this.title);

        findViewById(R.id.close).setOnClickListener(view -> dismiss());

        // The position passed on is the row's layout position, which matches the index into data
        // because buildListData keeps one bean per element, in order; the dialog is dismissed even
        // when no listener is set.
        adapter = new SingleChoiceAdapter(getContext(), buildListData(), position -> {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(position);
            }
            GeneralSingleChoiceDialog.this.dismiss();
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Null or empty data yields an empty list, so the dialog shows no rows. A row starts selected
     * only when selected is non-empty and equal to its string. With data {"A","B","A"} and
     * selected "A", rows 0 and 2 both start marked.
     */
    private List<SingleChoiceBean> buildListData() {
        List<SingleChoiceBean> beans = new ArrayList<>();
        if (data != null && data.length > 0) {
            for (String s : data) {
                SingleChoiceBean bean = new SingleChoiceBean();
                bean.itemTxt = s;
                bean.isSelect = false;
                if (!TextUtils.isEmpty(selected)) {
                    bean.isSelect = s.equals(selected);
                }
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Receives the index of the tapped row in the array given to setData.
     */
    public interface OnSelectedListener {
        void onSelected(int position);
    }

    /**
     * Internal hook through which the adapter reports a tapped row to the dialog.
     */
    private interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Row model holding the shown text and whether the row is drawn as selected.
     */
    private class SingleChoiceBean {
        public String itemTxt;
        public boolean isSelect;
    }

    private class SingleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<SingleChoiceBean> beans;
        private OnItemClickListener itemClickListener;

        public SingleChoiceAdapter(Context context, List<SingleChoiceBean> beans, OnItemClickListener itemClickListener) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.beans = beans;
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewItem(inflater.inflate(R.layout.view_general_single_choice_item, parent, false));
        }

        /**
         * Selected rows get the highlight text color and a visible check image. Other rows get the
         * normal color and an INVISIBLE image, which still takes up its space, so the text lines
         * up across rows.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SingleChoiceBean bean = beans.get(position);
            if (holder instanceof ViewItem) {
                ViewItem item = (ViewItem) holder;
                item.name.setText(bean.itemTxt);
                item.name.setTextColor(Color.parseColor(bean.isSelect ? "#1877F2" : "#333333"));
                item.select.setVisibility(bean.isSelect ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        class ViewItem extends RecyclerView.ViewHolder {
            TextView name;
            ImageView select;

            public ViewItem(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                select = itemView.findViewById(R.id.select);
                // The click listener is attached once per holder and reads the holder's current
                // layout position at click time, so it stays right after the holder is recycled
                // for another row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps at most one row
                        // selected; notifyDataSetChanged then rebinds all rows so the old
                        // highlight disappears.
                        for (int i = 0; i < beans.size(); i++) {
                            beans.get(i).isSelect = false;
                        }
                        beans.get(getLayoutPosition()).isSelect = true;
                        SingleChoiceAdapter.this.notifyDataSetChanged();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
