/*
 * Single callback that reports whether the network is available after a change.
 */
package jd.web.imlib.listener;

/**
 * 用途：网络状态监听回调
 */
public interface NetworkListener {
    void onNetworkChange(boolean isNetWorkAvailable);
}
