/*
 * Fetches the reporting strategy on its own looper thread. Each request is posted as message 1001
 * to a handler bound to that looper and issues a StrategyRequest with this object as its callback.
 * A failure schedules another attempt five minutes later, while a success hands the raw result to
 * the shared Strategy and stops the thread, so retries continue until one request succeeds.
 */
package com.jd.amon.sdk.JdBaseReporter.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.request.StrategyRequest;
import com.jd.amon.sdk.JdBaseReporter.callback.StrategyCallback;
import com.jd.amon.sdk.JdBaseReporter.utils.RequestParams2;
import com.jd.amon.sdk.JdBaseReporter.utils.ReportLog;

public class StrategyFetcher extends HandlerThread implements StrategyCallback {
    private final Context context;
    ReportCore reportCore;

    Handler handler;

    public StrategyFetcher(Context context, ReportCore reportCore) {
        super("report-rule-time-Thread");
        this.context = context;
        this.reportCore = reportCore;
        ReportLog.info("初始化策略获取类");
    }

    private void quitThread() {
        try {
            // Pending retries are cleared before quitting so that no queued 1001 message runs
            // after a success.
            handler.removeCallbacksAndMessages(null);
            getLooper().quit();
            ReportLog.info("策略获取成功 销毁当前线程成功");
        } catch (Throwable e) {
            ReportLog.info("策略获取成功 销毁当前线程失败 " + e.getMessage());
        }
    }

    @Override
    public void onFailure() {
        // 300000 ms is 5 minutes; re-posting 1001 makes handleMessage call fetchRule again.
        handler.sendEmptyMessageDelayed(1001, 300000);
        ReportLog.info("策略获取error 延时5分钟进行再次请求");
    }

    @Override
    public void onSuccess(String result) {
        ReportLog.info("策略获取成功 返回结果为：" + result);
        // Requires ReportSdk's strategy to be set, or this line throws.
        ReportSdk.getReportsdk().getStrategy().updateStrategy(result);
        quitThread();
    }

    public void startThread() {
        // The thread has to be started first, because getLooper waits until the thread has
        // prepared its looper.
        super.start();
        if (handler == null) {
            handler = new Handler(getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // Any other message code is ignored.
                    if (msg.what == 1001) {
                        fetchRule();
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public void requestStrategy() {
        // handler is created in startThread; calling this first throws NullPointerException.
        handler.sendEmptyMessage(1001);
    }

    public void fetchRule() {
        ReportLog.info("开始发送getRule请求");
        StrategyRequest request = new StrategyRequest();
        request.setParams(RequestParams2.getParams());
        ReportLog.info(RequestParams2.getParams());
        request.prepare(null, this.context);
        request.setCallback(this);
        request.execute();
    }
}
