/*
 * Sends one JSON line over a fresh TCP connection and returns the single line the server sends
 * back. Callers get the one shared instance from GetInstances. SendMessage serialises the bean's
 * body map with Gson, records the bean in socketBean, and calls Send, which reads host, port and
 * timeout from that field. The reply and the error text live in fields of the instance, so each
 * call overwrites what the previous one left.
 */
package com.jd.mrd.network_common.socket;

import com.google.gson.Gson;
import com.jd.mrd.network_common.bean.SocketRequestBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket连接
 *
 */
public class SocketClient {

    /**
     * Created on the first GetInstances call and reused afterwards, so every caller shares the
     * fields below.
     */
    private static SocketClient sClient;
    private String errorMessage;
    private Socket m_Client;
    private Gson gson = new Gson();
    private String recMsg = "";

    SocketRequestBean socketBean;

    private SocketClient() {
    }

    public static SocketClient GetInstances() {

        if (sClient == null) {
            sClient = new SocketClient();
        }
        return sClient;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private Boolean Send(String content) {
        boolean bSend = true;
        try {
            // A new connection is opened for every message and closed in the finally block. The
            // bean's timeout bounds both the connect and the wait for the reply.
            m_Client = new Socket();
            m_Client.connect(new InetSocketAddress(socketBean.getHost(), socketBean.getPort()), socketBean.getDefaultConnTimeout());
            // The read timeout makes readLine throw when no reply arrives in time. The inner catch
            // then marks the send as failed.
            m_Client.setSoTimeout(socketBean.getDefaultConnTimeout());
            try {
                // 将消息发送到服务器
                PrintWriter out = new PrintWriter(
                        new PrintWriter(m_Client.getOutputStream()), true);
                out.println(content);
                out.flush();

                // 读取服务器返回的一行
                String result;
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        m_Client.getInputStream()));
                // If the server closes the connection without sending a line, readLine returns
                // null. SendMessage then returns null instead of text.
                result = in.readLine();
                recMsg = result;

            } catch (Exception e) {
                // The "Exception:" prefix marks a failure while writing or reading. The outer
                // catch uses "Error:" for a failure to connect.
                bSend = false;
                setErrorMessage("Exception:" + e.getMessage());
            } finally {
                try {
                    m_Client.shutdownInput();
                    m_Client.shutdownOutput();
                    m_Client.close();
                } catch (Exception ex) {
                }
            }

        } catch (Exception e) {
            bSend = false;
            setErrorMessage("Error:" + e.getMessage());
        }
        return bSend;
    }

    public <T> String SendMessage(SocketRequestBean<T> mue) {
        String sRet = "";
        String body = "";
        // Cleared on each call, so a failed call never returns an earlier call's reply.
        errorMessage = "";
        recMsg = "";
        // Must be set before Send runs, because Send takes the host, port and timeout from this
        // field.
        socketBean = mue;

        try {
            String json = gson.toJson(mue.getBodyMap());
            body =json==null?"": json;
            // Gson turns a null map into the text "null". This replaces it with an empty body, so
            // only the newline is sent.
            if (mue.getBodyMap() == null) {
                body = "";
            }
            if (body.length() > 3) {
                if (body.startsWith("\"") && body.endsWith("\"")) {
                    body = body.substring(1, body.length() - 2);
                }
            }
            body += "\n";
            boolean bSend = Send(body);
            if (!bSend) {
                // On failure the reply is empty; the reason is in getErrorMessage.
                return recMsg;
            }
            sRet = recMsg;

        } catch (Exception ex) {
            // The error text starts with whatever reply had been stored before the failure.
            setErrorMessage(recMsg + "|处理接受数据异常:" + ex.getMessage());
            return recMsg;
        }
        return sRet;
    }
}
