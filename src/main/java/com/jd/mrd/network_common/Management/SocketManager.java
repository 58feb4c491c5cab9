/*
 * Sends a SocketRequestBean through the SocketClient singleton on an AsyncTask worker thread. It
 * reports start, then success or failure, to the bean's IHttpCallBack, and these callbacks run on
 * the main thread.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.socket.SocketClient;

public class SocketManager {
    private static Gson gson = new Gson();

    private static <T> String SendSocketMessage(SocketRequestBean<T> socketRequestBean, IHttpCallBack iSocketTaskListener) {
        return SocketClient.GetInstances().SendMessage(socketRequestBean);
    }

    /**
     * Returns at once, while the send runs in the background. AsyncTask requires execute to be
     * called on the main thread, and the 0 passed in is never read.
     */
    public static <T> void sendSocket(Context context, SocketRequestBean<T> socketRequestBean) {
        SocketAsyncTask<T> task = new SocketAsyncTask<T>(context, socketRequestBean);
        task.execute(0);

    }

    static class SocketAsyncTask<T> extends AsyncTask<Integer, String, String> {
        Context context;
        SocketRequestBean<T> socketBean;
        IHttpCallBack iSocketTaskListener;

        public SocketAsyncTask(Context context, SocketRequestBean<T> socketBean) {
            this.context = context;
            iSocketTaskListener = socketBean.getCallBack();
            this.socketBean = socketBean;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread before doInBackground starts.
            iSocketTaskListener.onStartCallBack(socketBean.getTag().toString());
        }

        @Override
        protected void onPostExecute(String str) {
            // A null or empty reply counts as failure. The failure text is whatever the
            // SocketClient singleton's getErrorMessage returns at that moment.
            if (str != null && !"".equals(str)) {
                iSocketTaskListener.onSuccessCallBack(str, socketBean.getTag().toString());
            } else {
                iSocketTaskListener.onFailureCallBack(SocketClient.GetInstances().getErrorMessage(), socketBean.getTag().toString());
            }

        }

        @Override
        protected String doInBackground(Integer... arg0) {
            return SendSocketMessage(socketBean, iSocketTaskListener);
        }

    }
}
