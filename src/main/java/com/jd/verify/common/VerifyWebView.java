/*
 * WebView subclass that hosts the verification page and closes the flow when a load stalls.
 * onPageStarted clears loadFinished and arms a one-shot Timer, and onPageFinished sets the flag
 * and stops the timer. If the TimerTask fires first, it posts TimeoutTask to the main handler.
 * Load errors call onClose and cancel progress, while SSL errors pause the timer and ask the user
 * through an SslDialog. The package-private fields are shared with the task and listener classes,
 * which read and change them directly.
 */
package com.jd.verify.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.verify.CallBack;
import com.jd.verify.ShowCapCallback;
import com.jd.verify.View.LoadingDialog;
import com.jd.verify.util.VerifyLog;

import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import verify.jd.com.myverify.R;

public class VerifyWebView extends WebView {

  CallBack callBack;
  /**
   * Alias of this, used by initWebView and TimeoutTask for WebView calls.
   */
  WebView webView=this;
  /**
   * Bound to the main looper so work scheduled from the Timer thread can be posted back for UI
   * changes.
   */
  Handler handler;
  /**
   * Built lazily by onReceivedSslError and reset to null by the SSL button listeners after they
   * dismiss it.
   */
  com.jd.verify.View.SslDialog sslDialog;
  NotifyListener notifyListener;
  private LoadingDialog waitDialog;
  com.jd.verify.View.ProgressDialog2 progressDialog;
  /**
   * Delay from onPageStarted, or from an SSL proceed, to the timeout check: 10000 ms, that is 10
   * seconds.
   */
  private int  timeoutMillis=10000;
  private VerifyWebViewClient webClient;
  private WebChromeClient chromeClient;
  /**
   * Set only by TimeoutTask and never cleared in this class, so it stays true after the first
   * timeout.
   */
  boolean timedOut =false;
  /**
   * Cleared on each onPageStarted; set by onPageFinished and by setIsLoadFinish from the JS tasks.
   */
  boolean loadFinished =false;
  /**
   * Holds the current timeout Timer, and is null while no timeout is pending.
   */
  Timer timer =null;
  Context context;
  private ScheduledExecutorService executor ; //定时器对象

  public VerifyWebView(Context context, LoadingDialog waitDialog, com.jd.verify.View.ProgressDialog2 progressDialog) {
    super(context);
    this.context=context;
    handler = new Handler(Looper.getMainLooper());
    sslDialog = null;
    executor = null;
    this.waitDialog = waitDialog;
    this.webClient = null;
    this.chromeClient = null;
    // The clients must exist before initWebView installs them. The inner client is built on this
    // instance so that its verifyWebView field points here.
    webClient = this.new VerifyWebViewClient();
    chromeClient = new VerifyChromeClient();
    this.progressDialog = progressDialog;
    initWebView();
  }

  public void setCallBack(CallBack callBack) {
    this.callBack = callBack;
  }

  public void setIsLoadFinish(boolean isLoadFinish){
    loadFinished =isLoadFinish;
  }
  public void setNotifyListener(NotifyListener listener){  notifyListener = listener; }
  /**
   * A null argument is ignored, so the dialog passed to the constructor stays in place.
   */
  public void setProgressDialog(com.jd.verify.View.ProgressDialog2 dialog){
    if(dialog!=null) progressDialog = dialog;
  }
  
  /**
   * Each call replaces any running timer instead of adding one, so only one timeout is ever
   * pending. For example, a second onPageStarted 4 s after the first cancels the old timer, and
   * the check now runs 10 s after the second call.
   */
  final void startTimer(){

    VerifyLog.log("startTimer");
    TimeoutTimerTask task = new TimeoutTimerTask(this);

    if (timer != null) {
      timer.cancel();
    }
      timer = new Timer();
      timer.schedule(task, timeoutMillis);
  }

  /**
   * Cancels, purges and drops the timer; does nothing when no timer exists.
   */
  private void stopTimer(){
    VerifyLog.log("stopTimer");
    if(timer!=null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  class VerifyWebViewClient extends WebViewClient {
      // 供 SSL 对话框按钮监听器访问外部 WebView
      final VerifyWebView verifyWebView = VerifyWebView.this;

      private VerifyWebViewClient() {}

      @Override
      public void onPageFinished(WebView view, String url) {
        VerifyLog.log("onPageFinished");
        loadFinished =true;
        stopTimer();
        super.onPageFinished(view, url);
      }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      VerifyLog.log("shouldOverrideUrlLoading");
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      VerifyLog.log("onReceivedError M:" + request.getUrl() + "   " + error.toString());
      // A favicon failure on a sub-resource is only logged. Any other failure, including any on
      // the main frame, closes the flow and cancels progress.
      if ((!request.isForMainFrame()) && request.getUrl().getPath().endsWith("/favicon.ico")) {
        VerifyLog.log("onReceivedError favicon.ico error");
      } else {
        if (notifyListener != null) {
          notifyListener.onClose();
        }
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
      super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      VerifyLog.log("onPageStarted");
      super.onPageStarted(view, url, favicon);
      // onPageStarted  设置为FALSE
      loadFinished =false;
      // onPageStarted 后 开启定时器
      startTimer();
    }

    /**
     * The older error callback has no request, so a failing URL ending in /favicon.ico is ignored
     * whether it is on the main frame or not.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){

      VerifyLog.log("onReceivedError:" + description);

      if (failingUrl.endsWith("/favicon.ico")) {
        // hide error message of favicon
      } else {
        if (notifyListener != null) {
          notifyListener.onClose();
        }
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){

      VerifyLog.log("onReceivedHttpError:" + request.getUrl() + "   " + errorResponse.getStatusCode());
      // Any HTTP error status except a sub-resource favicon closes the flow, including errors on
      // other sub-resources.
      if ((!request.isForMainFrame()) && request.getUrl().getPath().endsWith("/favicon.ico")) {
        // hide error message of favicon
        VerifyLog.log("onReceivedHttpError favicon.ico error");
      } else {
        if (notifyListener != null) {
          notifyListener.onClose();
        }
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
      super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError( WebView view,  SslErrorHandler handler,  SslError error ) {
      // The timer is stopped so time spent waiting for the user's choice is not counted as a load
      // timeout. SslProceedListener restarts it, while cancelling leaves it stopped.
      stopTimer();
      // Listeners capture this error's handler and are attached only when a new dialog is built.
      // The button listeners clear the field so that the next error gets fresh bindings.
      if (sslDialog == null) {
        sslDialog = new com.jd.verify.View.SslDialog( context );
        sslDialog.setMessage( getResources().getString( R.string.verify_ssl_tip ) );
        sslDialog.setNegativeText( getResources().getString( R.string.verify_no ) );
        sslDialog.setPositiveText( getResources().getString( R.string.verify_yes ) );
        sslDialog.setNegativeListener( new SslCancelListener(this, handler) );
        sslDialog.setPositiveListener( new SslProceedListener(this, handler) );
      }
      // If the dialog still exists from an earlier error, it is shown again with the listeners it
      // was given then.
      sslDialog.show();
    }

  }

  private class VerifyChromeClient extends WebChromeClient {
    /**
     * Runs when the page closes its window: cancels both dialogs and reports loadFail to a
     * ShowCapCallback. waitDialog is used without a null check, so the constructor needs a
     * non-null one.
     */
    public void onCloseWindow(WebView window) {

      waitDialog.cancel();
      if (progressDialog != null) {
        progressDialog.cancel();
      }

      if (callBack != null
          && callBack instanceof ShowCapCallback) {
        ((ShowCapCallback) callBack).loadFail();
      }
      super.onCloseWindow(window);
    }
  }

  /**
   *
   * 初始化 WebView 设置
   */
  private void initWebView(){
    WebSettings settings= getSettings();

    settings.setJavaScriptEnabled(true);
    // 加载自适应
    settings.setLoadWithOverviewMode(true);
    settings.setAppCacheEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setAllowFileAccess(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    if (Build.VERSION.SDK_INT >= 11) {
      // Any Throwable while removing these interface names is swallowed, so setup goes on.
      try {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
      }catch(Throwable t){}
    }

    setOverScrollMode(View.OVER_SCROLL_NEVER);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);

    // 设置网络加载和js加载代码
    setWebViewClient(webClient);

    setWebChromeClient(chromeClient);
    onResume();
  }

  public boolean isTimedOut() {
    return timedOut;
  }

  /**
   * Returns false for a null dialog, so callers can test sslDialog without their own null check.
   */
  final boolean isDialogShowing(Dialog dialog) {
    boolean result = false;
    if (dialog != null) {
      if (dialog.isShowing()) {
        result = true;
      }
    }
    return result;
  }
}
