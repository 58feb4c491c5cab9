/*
 * Generic callback that delivers a typed result on success, or a code and message on error.
 */
package jd.web.imlib.listener;

/**
 * 用途：IM接口定义回调
 *
 */
public interface IMCallback<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
