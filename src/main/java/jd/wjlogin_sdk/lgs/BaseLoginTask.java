/*
 * Base for a single login exchange, holding the request, a Cryptor, the raw HTTP reply and the
 * parsed result. Outgoing bytes go through encrypt. parseResponse decrypts the reply stored in
 * encryptedPayload according to its status, checks its length and parses it into a header flag and
 * a TLV block. It then caches that pair for getLoginResult.
 */
package jd.wjlogin_sdk.lgs;

import android.util.Pair;

import java.io.IOException;

import jd.wjlogin_sdk.common.LoginManager;
import jd.wjlogin_sdk.net.RequestSpec;
import jd.wjlogin_sdk.parser.TlvParser;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 登录请求抽象实现，每个子类负责某个环节的请求通信
 */
public abstract class BaseLoginTask implements LoginExecutor {

    short code;
    short subCode;

    RequestSpec request;
    /**
     * Must be assigned before encrypt or parseResponse is called, or both of them return null.
     */
    Cryptor cryptor;


    // http 响应状态码和响应数据
    Pair<Integer, byte[]> encryptedPayload;

    // TLV解析结果
    Pair<Byte, TlvBlock> loginResult;


    public BaseLoginTask(RequestSpec request, short code, short subCode) {
        this.request = request;
        this.code = code;
        this.subCode = subCode;
    }

    @Override
    final public String getRequestBody() {
        return request.getBody();
    }

    /**
     * 将明文 buf 转换成加密后的字符串
     */
    @Override
    final public String encrypt(byte[] buf) {
        try {
            return cryptor.encrypt(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析应答数据包
     */
    final Pair<Byte, TlvBlock> parseResponse() {
        try {
            // The body is decoded with the platform default charset before decryption.
            final String raw = new String(encryptedPayload.second);
            final int status = encryptedPayload.first;
            final byte[] buf = decrypt(raw, status);
            // Null decrypted data (-1) returns null. Data under 31 bytes (1) is handed to
            // LoginManager, reported as -89, and returns null. Data of 31 bytes or more is parsed.
            // Any exception also returns null.
            switch (validateLength(buf)) {
                case 0: {
                    final TlvParser parser = new TlvParser(buf);
                    final byte type = parser.parseHeader().getFlag();
                    final TlvBlock tlvBlock = parser.parseTlvs();
                    loginResult = new Pair<>(type, tlvBlock);
                    return loginResult;
                }
                case 1: {
                    LoginManager.getInstance().handleHeaderByteBelow31(buf);
                    LoginManager.getInstance().reportNewLoginResult((byte) -89, code, subCode);
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将加密的字符串解密成 tlv 数据
     */
    private byte[] decrypt(String encrypted, int status) {
        return cryptor.decrypt(encrypted, status);
    }


    /**
     * 判断数据有效性
     *
     * @return 0 表示有效
     */
    private static int validateLength(byte[] buf) {
        if (buf == null)
            return -1;

        if (buf.length < 31)
            return 1;

        return 0;
    }


    /**
     * 根据异常原因，分类具体的错误码
     */
    static int classifyError(Throwable e) {
        // Only the cause is inspected: a wrapper whose cause is an IOException gives -101, while a
        // bare IOException with no cause gives -100.
        final Throwable cause = e.getCause();
        if (cause instanceof IOException) {
            // 连接失败
            return -101;
        } else {
            // 解析或其他失败
            return -100;
        }
    }


    /**
     * 获取解析结果
     */
    @Override
    final public Pair<Byte, TlvBlock> getLoginResult() {
        // Stays null until parseResponse succeeds.
        return loginResult;
    }

}
