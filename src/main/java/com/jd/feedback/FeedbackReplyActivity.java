/*
 * Shows one feedback message followed by its replies, and offers a button that opens
 * FeedbackActivity for that same feedback. The feedback id arrives as an intent extra. refreshList
 * takes the first cached history message with that id as the top row, then appends every reply
 * from replyMessages, which holds one entry per loaded page. loadReplies requests a page through
 * FeedbackRequestHelper.sendReply on an io thread and handles the result on the main thread.
 * doOnNext first stores the page in replyMessages, and only then does the observer rebuild the
 * list and record currentPage.
 */
package com.jd.feedback;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jd.feedback.history.ReplyAdapter;
import com.jd.feedback.util.ImageLoader2;
import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.beans.MessageBean;
import com.jd.feedback.network.result.MessageRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复详情页面
 */
public class FeedbackReplyActivity extends AppCompatActivity {

    /**
     * Used both to read the id in onCreate and to pass it on to FeedbackActivity.
     */
    public static String EXTRA_FEEDBACK_ID = "feedback_id";

    private ImageView backButton; // 返回按钮
    private RecyclerView recyclerView; // 列表
    private ReplyAdapter adapter;
    private Button replyButton; // 回复按钮

    private int currentPage = 0; // 当前页
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * Entry page-1 holds the data for that page number.
     */
    private List<MessageRequestResult.FeedbackMessages> replyMessages = new ArrayList<>();
    /**
     * Read from the intent in onCreate; getStringExtra gives null when the extra is absent.
     */
    private String feedbackId; // 留言id

    /**
     * 初始化布局
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });
        
        // 设置icon颜色
        String color = "#000000";
        Drawable drawable = ImageLoader2.loadVectorDrawable(this, R.drawable.button_back, color);
        if (drawable != null) {
            backButton.setImageDrawable(drawable);
        }
        
        replyButton = (Button) findViewById(R.id.reply);
        replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackReplyActivity.this, FeedbackActivity.class);
                // Forwards the id read in onCreate, so the next screen gets the same feedback.
                intent.putExtra(EXTRA_FEEDBACK_ID, feedbackId);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ReplyAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable22 = getResources().getDrawable(R.drawable.item_divider_horizontal_transparent);
        divider.setDrawable(drawable22);
        recyclerView.addItemDecoration(divider);
    }


    /**
     * 请求数据
     */
    private void loadReplies(final int page) {
        // Pages are 1-based because page-1 indexes replyMessages, so anything lower is ignored.
        if (page < 1) {
            return;
        }

        // subscribeOn puts the request on an io thread and observeOn moves delivery to the main
        // thread. Both doOnNext and the observer therefore update the lists and views on the main
        // thread.
        FeedbackRequestHelper.sendReply(String.valueOf(page), feedbackId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                addReply((MessageRequestResult) o);
            }

            // Runs on the main thread before the result reaches the observer.
            public void addReply(MessageRequestResult result) {
                // Dumps the whole result as JSON through Gson before storing it.
                Log.i("FeedbackReplyActivity", "reply messages: " + new Gson().toJson(result));
                // 丢弃该页及之后已缓存的数据
                if (replyMessages.size() >= page) {
                    // Reloading page 2 with 3 pages cached clears indices 1 and 2, leaving page 1,
                    // and the new page is then appended as the second entry. When fewer than page
                    // entries exist, as with the first load of page 1, nothing is cleared.
                    replyMessages.subList(page - 1, replyMessages.size()).clear();
                }
                replyMessages.add(result.getData()); // 增加
            }
        }).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }
            
            // The list is rebuilt before currentPage is set, so currentPage only advances once the
            // page is in replyMessages and on screen.
            public void onReplyLoaded(MessageRequestResult result) {
                refreshList();
                
                currentPage = page;
            }

            @Override
            public void onNext(Object o) {
                onReplyLoaded((MessageRequestResult) o);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure replyMessages, the list and currentPage are left as they were; only a
                // toast and a log entry result.
                Toast.makeText(FeedbackReplyActivity.this, "\u6570\u636e\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
                
                Log.e("FeedbackReplyActivity", "Pull feedback reply error: " + throwable.getMessage(), throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * 刷新列表
     */
    private void refreshList() {
        // Cleared first, so the size check below detects a match found in this pass only.
        messages.clear();
        List<MessageRequestResult.FeedbackMessages> histories = FeedbackHistoryCache.getHistories();
        for (MessageRequestResult.FeedbackMessages f : histories) {
            List<MessageBean> list = f.getList();
            for (MessageBean bean : list) {
                // Only the first message whose id matches is kept; the break stops the scan of
                // this page.
                if (bean.getId().equals(feedbackId)) { // 找到feedback数据，作为第一条
                    messages.add(bean.clone());
                    break;
                }
            }
            // A non-empty list here means the header was found, so later cached pages are not
            // searched. With no match the list has no header and holds only replies.
            if (messages.size() > 0) {
                break;
            }
        }
        
        // 回复消息列表部分
        for (MessageRequestResult.FeedbackMessages f : replyMessages) {
            // Replies are appended page by page in load order, after the header row.
            List<MessageBean> list = f.getList();
            for (MessageBean bean : list) {
                messages.add(bean.clone());
            }
        }

        adapter.updateMessages(messages);
        adapter.notifyDataSetChanged();

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply_detail);

        // 留言 id
        feedbackId = getIntent().getStringExtra(EXTRA_FEEDBACK_ID);

        // The reply button reads feedbackId when clicked, not here. No refreshList runs at this
        // point, so the list stays empty until the first page arrives.
        initViews();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every return to the screen; reloading page 1 drops any later reply pages through
        // the clear in addReply.
        loadReplies(1);

    }
}
