/*
 * TimerTask that runs on the Timer's thread and only posts a TimeoutTask to the view's main-looper
 * handler, so the UI work runs on the main thread.
 */
package com.jd.verify.common;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask {
    final VerifyWebView view;

    TimeoutTimerTask(VerifyWebView view) { this.view = view; }

    @Override
    public void run() {
        view.handler.post(new TimeoutTask(this));
    }
}
