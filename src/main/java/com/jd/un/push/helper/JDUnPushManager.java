/*
 * Holds a process-wide token cache and asks Firebase Instance ID for the current token.
 * getDevToken fetches asynchronously and stores the result in the volatile devToken field before
 * the callback runs. getCacheDevToken and updateDevToken read and overwrite that same field
 * directly.
 */
package com.jd.un.push.helper;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class JDUnPushManager {
    /**
     * Lazily created with double-checked locking; volatile makes the constructed instance visible
     * to other threads before they read it.
     */
    private volatile static JDUnPushManager manager = null;
    //当前调用只是返回给调用者，真正什么时候存储和做逻辑可以识别devToken的变化
    //由应用接入端来调用接口，在设备刷新devToken后，使用关联接口来完成devtoken、clientId和用户的关联
    private volatile String devToken;


    private JDUnPushManager() {
    }

    public static JDUnPushManager getInstance() {
        if (null == manager) {
            synchronized (JDUnPushManager.class) {
                if (null == manager) {
                    manager = new JDUnPushManager();
                }
            }
        }
        return manager;
    }

    //上报注册devToken
    public void registerDevToken(Context context, String devToken) {
    }

    //上报注销devToken
    public void unregisterDevToken(Context context, String devToken) {

    }

    //上报用户注册devToken
    public void bindClientId(Context context, String clientId) {

    }

    //上报用户注销devToken
    public void unbindClientId(Context context, String clientId) {

    }

    /**
     * 更新DeviceToken
     */
    public void getDevToken(IRefreshDevTokenCallback callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>(){

                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        boolean isSuc = task.isSuccessful();
                        // When the fetch fails, the cached token is kept and passed to the
                        // callback, so the callback can receive an older token or null together
                        // with isSuc=false.
                        devToken = isSuc ? task.getResult().getToken() : devToken;
                        // The callback is optional; with null the fetch still runs and only
                        // updates the cache.
                        if (null != callback) {
                            callback.onRefreshFinish(isSuc, devToken);
                        }
                    }
                });
    }

    /**
     * 获取缓存的DeviceToken
     */
    public String getCacheDevToken() {
        return devToken;
    }

    /**
     * 更新缓存的DeviceToken
     */
    public void updateDevToken(String devToken) {
        this.devToken = devToken;
    }

    /**
     * Receives whether the fetch succeeded and the token now held in the cache.
     */
    public interface IRefreshDevTokenCallback {
        void onRefreshFinish(boolean is, String data);
    }
}
