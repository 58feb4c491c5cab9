/*
 * Lists the user's past feedback messages, drawn from FeedbackHistoryCache. onCreate inflates the
 * layout, wires the views, initialises the cache and fills the list from whatever it already
 * holds. Each onStart then asks the cache for page 1. A non-empty result rebuilds the list from
 * every cached page, while an error or an empty later page only shows a toast. The activity's
 * messages list is the one handed to the adapter, and refreshList clears and refills it in place.
 */
package com.jd.feedback;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.feedback.history.HistoryAdapter;
import com.jd.feedback.util.ImageLoader2;
import com.jd.feedback.network.beans.MessageBean;
import com.jd.feedback.network.result.MessageRequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录界面
 */
public class FeedbackHistoryActivity extends AppCompatActivity {

    private static String TAG = FeedbackHistoryActivity.class.getSimpleName();

    private AppCompatImageView backButton; // 返回按钮
    private View noDataView; // 无数据提示布局
    private RecyclerView recyclerView; // 列表

    private HistoryAdapter adapter;
    private List<MessageBean> messages = new ArrayList<MessageBean>(); // 消息集合
    /**
     * Starts at 0 and changes only after a page comes back with at least one item.
     */
    private int currentPage = 0; // 当前页

    /**
     * 初始化布局
     */
    private void initViews() {
        backButton = (AppCompatImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        // 设置icon颜色
        String color = "#000000";
        // If the vector cannot be loaded and tinted (null), the button keeps the image set in the
        // layout.
        Drawable drawable = ImageLoader2.loadVectorDrawable(this, R.drawable.button_back, color);
        if (drawable != null) {
            backButton.setImageDrawable(drawable);
        }


        noDataView = findViewById(R.id.no_data);
        
        // The adapter gets the same list object that refreshList later clears and refills.
        adapter = new HistoryAdapter(messages);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the divider's default drawable, so rows are separated by this resource instead.
        Drawable drawable22 = getResources().getDrawable(R.drawable.item_divider_horizontal_transparent);
        divider.setDrawable(drawable22);
        recyclerView.addItemDecoration(divider);

    }


    /**
     * 请求数据
     */
    private void loadPage(final int page) {
        // The cache does the loading; this callback only receives the item count, and the rows
        // themselves are read back from the cache in refreshList.
        FeedbackHistoryCache.loadHistory(page, new FeedbackHistoryCache.HistoryCallback() {

            @Override
            public void onError2() {
                showToast("\u6570\u636e\u66f4\u65b0\u5931\u8d25");
            }

            @Override
            public void onSuccess(int size) {
                // An empty page 1 stays silent, so the no-data view from the earlier refresh
                // remains. An empty later page shows a toast, and currentPage keeps its last
                // value.
                if (size > 0) {
                    refreshList();

                    currentPage = page;
                }
                else {
                    if (page > 1) {
                        showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    }
                }
            }
        });
    }

    /**
     * 显示提示
     * @param text
     */
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {

        // Rebuilt from scratch each time so reloaded pages do not duplicate rows. For example, two
        // cached pages of 3 and 2 messages give 5 rows, in cache order.
        messages.clear();
        List<MessageRequestResult.FeedbackMessages> histories = FeedbackHistoryCache.getHistories();
        for (MessageRequestResult.FeedbackMessages f : histories) {
            List<MessageBean> list = f.getList();
            for (MessageBean bean : list) {
                messages.add(bean.clone());
            }
        }

        adapter.updateMessages(messages);
        adapter.notifyDataSetChanged();

        // The placeholder is shown only when no cached page held any message.
        noDataView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_history);
        initViews();
        
        // Must come before refreshList, which reads the cache. initViews must also run first,
        // since refreshList uses the adapter and noDataView.
        FeedbackHistoryCache.init(this); // 缓存初始化
        refreshList(); // 刷新列表

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs every time the screen becomes visible, so returning from another screen requests
        // page 1 again.
        loadPage(1); // 第一页

    }
    
    
}
