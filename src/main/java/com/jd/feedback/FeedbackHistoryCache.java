/*
 * Keeps fetched pages of feedback messages in a static in-memory list and saves only the first
 * page to SharedPreferences, under a key tied to the user. init must run first: it stores the
 * application context and restores the saved first page, and persistHistory needs that context.
 * loadHistory requests one page on an io thread and saves it if it is page 1. On the main thread
 * it then replaces that page and any later ones in the list and reports the page's item count to
 * the callback.
 */
package com.jd.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.result.MessageRequestResult;
import com.jd.feedback.network.result.MessageRequestResult.FeedbackMessages;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryCache {

    private static Context appContext;
    /**
     * The key follows the current user ID, so each user's history is stored under a key of its own.
     */
    private static String historyKey() {
        return "feedback_history_" + FeedbackSDK.getUserId();
    }

    /**
     * Index i holds page i + 1 as loaded. loadHistory changes it on the main thread and
     * restoreHistory clears it; getHistories returns this same list, not a copy.
     */
    private static List<FeedbackMessages> histories = new ArrayList<>();

    public static List<FeedbackMessages> getHistories() {
        return histories;
    }

    public static void loadHistory(final int count, final HistoryCallback callback) {
        // Page numbers start at 1; a smaller count returns at once with no request and no
        // callback.
        if (count < 1) return;

        FeedbackRequestHelper.fetchMessages(String.valueOf(count)).doOnNext(new Consumer<MessageRequestResult>() {
            @Override
            public void accept(MessageRequestResult result) {
                Log.i("FeedbackHistoryCache", "feedback histories: " + new Gson().toJson(result));

                // This runs on the io thread before delivery, so only page 1 reaches disk; later
                // pages live only in memory.
                if (count == 1)
                    FeedbackHistoryCache.persistHistory(new Gson().toJson(result.getData()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MessageRequestResult value) {
                        // 丢弃第 count 页及之后的缓存，再追加本次结果
                        if (histories.size() >= count) histories.subList(count - 1, histories.size()).clear();
                        histories.add(value.getData());
                        // Passes the number of items in this page, not the total held across
                        // pages.
                        if (callback != null) callback.onSuccess(value.getData().getList().size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError2();

                        Log.e("FeedbackHistoryCache", "Pull feedback history error: " + e.getMessage(), e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        restoreHistory();
    }


    private static void persistHistory(String json) {
        SharedPreferences preferences = appContext.getSharedPreferences("feedback_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(historyKey(), json);
        editor.commit();
    }

    private static FeedbackMessages parseMessage(String json) {
        return new Gson().fromJson(json, FeedbackMessages.class);
    }

    /**
     * After a restore the list holds at most one entry, the saved first page, since only page 1 is
     * ever persisted.
     */
    private static void restoreHistory() {
        histories.clear();

        SharedPreferences preferences = appContext.getSharedPreferences("feedback_cache", Context.MODE_PRIVATE);
        String json = preferences.getString(historyKey(), "");
        if (!TextUtils.isEmpty(json)) {
            histories.add(parseMessage(json));
        }
    }

    public interface HistoryCallback {

        void onSuccess(int sum);

        void onError2();

    }

}
