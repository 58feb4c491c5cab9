/*
 * Sends a packet through the shared client and turns the network outcome into an HttpResp for the
 * packet's result processor. JmCallBack carries the packet and its request id. A transport failure
 * records an error code and message; a received response is stored, processed and then closed.
 */
package com.jd.apm.net;

import com.jd.apm.packet.ApmPacket;
import com.jd.apm.utils.ApmLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpInterface {

    /**
     * packet.getUrl() runs before packet.host is read because arguments are evaluated left to
     * right, and getUrl is what sets host.
     */
    public static <P extends ApmPacket> void syncPost(P packet, HttpResultProcesser<P> processer) {
        ApmHttpClient.getInstance().syncPost(packet.getUrl(), packet.getRequestParams(),
                new JmCallBack<>(packet, processer), packet.host);
    }

    /**
     * Compared, ignoring case, with the code field of the response body in
     * ApmPacket.parseResponse; the negative codes mark failures detected on the device.
     */
    public static String CODE_OK_STR = "0";
    public static int CODE_TIMEOUT = -99;
    public static int CODE_UNKNOW_HOST = -98;
    public static int CODE_NET_ERROR = -100;
    public static class JmCallBack<P extends ApmPacket> implements Callback {

        HttpResultProcesser<P> processer;
        /**
         * One response holder per call, filled by whichever callback runs.
         */
        public HttpResp<P> resp = new HttpResp<>();

        public JmCallBack(P packet, HttpResultProcesser<P> processer) {
            this.processer = processer;
            this.resp.packet = packet;
            this.resp.responseId = packet.getRequestId();
        }

        @Override
        public void onFailure(Call call, IOException e) {

            // Timeouts and unknown hosts get their own codes, and any other I/O error gets the
            // generic network code; a null exception leaves code and cause unset.
            if (e != null) {
                if (e instanceof SocketTimeoutException) {
                    resp.code = CODE_TIMEOUT;
                    resp.cause = "请求超时，请稍后重试";
                } else if (e instanceof UnknownHostException) {
                    resp.code = CODE_UNKNOW_HOST;
                    resp.cause = "请求失败，请稍后重试";
                } else {
                    resp.code = CODE_NET_ERROR;
                    resp.cause = "请求失败，请稍后重试";
                }
            }

            ApmLogger.d("ApmLogger","JMHttpClientManager-->onFailure resp.error = 请求失败，请稍后重试"
                    + "resp.packet = " + resp.packet.packetName);

            if (processer != null) {
                // resp.response is still null here, so the processor reports a failure.
                processer.process(resp);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {


            resp.response = response;

            if (processer != null) {
                // Processing reads the body, so the response is closed only afterwards; closing it
                // first would leave no body to read.
                processer.process(resp);
            }

            if(response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }

}
