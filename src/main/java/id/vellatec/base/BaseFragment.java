/*
 * Base fragment that inflates its view from a layout id or a ready view given by subclasses, then
 * calls two hooks once the view exists. It also gives subclasses main-thread posting, toasts
 * through a shared toast helper and a lazily made progress dialog. Its message handler forwards to
 * handleMessage while holding the fragment only weakly.
 */
package id.vellatec.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import id.jd.seller.base.view.BaseSingleToast;
import id.vellatec.utils.ProgressDialog;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so the toast and dialog helpers need the fragment to be attached first.
     */
    public Context mContext;

    protected View contentView;
    protected UIHandler mUiHandler;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper, so posted runnables always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A positive layout id wins; otherwise onGetLayoutView is tried, and if both give nothing
        // the fragment returns a null view.
        int layoutId = onGetLayoutId();
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, container, false);
        } else if (onGetLayoutView() != null) {
            contentView = onGetLayoutView();
        }
        return contentView;
    }

    protected int onGetLayoutId() {
        return 0;
    }

    protected View onGetLayoutView() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks run in this order: onGetLayoutView with the root so child views can be looked up,
        // then initView.
        onGetLayoutView(view);
        initView();
    }

    protected void onGetLayoutView(View rootView) {
    }

    protected void initView() {
    }

    public void post(Runnable runnable){
        mHandler.post(runnable);
    }
    public void post(Runnable runnable,Long delayMills){
        // delayMills must not be null, since it is unboxed to a long here.
        mHandler.postDelayed(runnable,delayMills);
    }

    public void showToast(String message) {
        BaseSingleToast.getInst().showToast(mContext, message);
    }

    public void showOkToast(String message) {
        BaseSingleToast.getInst().showToast(mContext, message, true);
    }

    public void showOkToast(int resId) {
        showOkToast(getString(resId));
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgress() {
        showProgress(true, false);
    }

    public void showProgress(Boolean cancelable, Boolean outside) {
        // The dialog is made on first use and reused until dismissProgress drops it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }

        // A dialog already showing is left as it is, so repeated calls don't stack dialogs or
        // change its settings.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(outside);
            mProgressDialog.setOnCancelListener(DialogInterface::dismiss);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The field is cleared so the next showProgress builds a new dialog; any exception
            // from dismiss is only printed.
            mProgressDialog = null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected UIHandler getUIHandler() {
        // Made lazily on the thread of the first call; with no Looper argument the handler binds
        // to that thread's looper.
        if (mUiHandler == null) {
            mUiHandler = new UIHandler(this);
        }
        return mUiHandler;
    }

    protected void handleMessage(Message msg) {

    }


    protected static class UIHandler extends Handler {
        WeakReference<BaseFragment> weakReference;

        public UIHandler(BaseFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (weakReference == null || weakReference.get() == null)
                return;
            final BaseFragment fragment = weakReference.get();
            // Forwarding also needs the fragment's mUiHandler to be set, which getUIHandler
            // ensures.
            if (fragment.mUiHandler != null) {
                fragment.handleMessage(msg);
            }
        }
    }

}
