package jd.wjlogin_sdk.lgs;

import android.util.Pair;

import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 用途: 每个请求都由此抽象执行
 */
public interface LoginExecutor {

    /**
     * 获取请求体
     */
    String getRequestBody();


    /**
     * 加密
     */
    String encrypt(byte[] secretKey);


    /**
     * 获取解析结果
     */
    Pair<Byte, TlvBlock> getLoginResult();


    /**
     * 获取当前执行器的名称
     */
    String getExecutorName();

    /**
     * 获取当前执行器的优先级
     */
    int getPriority();
}
