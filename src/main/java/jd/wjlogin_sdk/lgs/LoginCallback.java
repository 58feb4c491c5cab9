package jd.wjlogin_sdk.lgs;

import android.util.Pair;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 回调
 */
public interface LoginCallback {

    /**
     * 执行成功 回调该方法
     *
     * @param result 为 errCode(byte) 和 resultTlv(TlvBlock)
     */
    void onSuccess(Pair<Byte, TlvBlock> result);

    /**
     * 执行失败 回调该方法
     *
     * @param error 封装的错误明细
     */
    void onError(ErrorResult error);
}
