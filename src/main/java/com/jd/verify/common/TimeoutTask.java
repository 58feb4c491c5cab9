/*
 * Main-thread action posted by TimeoutTimerTask when the load timeout expires. If the page is
 * neither marked finished nor at progress 100, it cancels progress, stops loading, calls onClose
 * and shows the verify_fail toast. It then disposes of the timer and sets timedOut, which
 * isTimedOut reports.
 */
package com.jd.verify.common;

import android.widget.Toast;

import com.jd.verify.util.VerifyLog;

import verify.jd.com.myverify.R;

class TimeoutTask implements Runnable {
    final TimeoutTimerTask task;

    TimeoutTask(TimeoutTimerTask task) { this.task = task; }

    @Override
    public void run() {
        VerifyLog.log("timer task");
        // Either condition alone counts as loaded, so a page at progress 100 whose onPageFinished
        // has not yet arrived is left alone.
        if (!task.view.loadFinished && task.view.webView.getProgress() < 100) {
            if (task.view.progressDialog != null) {
                task.view.progressDialog.cancel();
            }
            task.view.webView.stopLoading();
            if (task.view.notifyListener != null) {
                task.view.notifyListener.onClose();
            }
            Toast.makeText(task.view.context, task.view.getResources().getString(R.string.verify_fail),
                Toast.LENGTH_SHORT).show();
            if(task.view.timer!=null) {
                task.view.timer.cancel();
                task.view.timer.purge();
                task.view.timer = null;
            }
            task.view.timedOut = true;
        }
    }
}
