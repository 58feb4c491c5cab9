/*
 * Sends one request frame to the push server over a new TCP connection for each request and hands
 * the reply to TcpDistributeManagement, all on a background thread. getInstance returns the lazily
 * built singleton. Its single-thread executor runs createSocketThread tasks one after another, so
 * the shared socketClient field is only touched by one task at a time. Each task picks the server
 * address, connects, sends, reads the reply and then closes the socket. If any Exception or Error
 * is thrown, onErrorOrExceptionUpdateState instead updates a state flag in JDPushHelper.
 */
package com.jd.un.push.fcm.connect;

import android.content.Context;

import com.jd.un.push.fcm.JDPushManager;
import com.jd.un.push.fcm.constant.Constants;
import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.util.CommonUtil;
import com.jd.un.push.fcm.util.logs.LogImpl;
import com.jd.un.push.helper.JDPushHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushShortSocket {

    /**
     * Assigned and closed only inside tasks on createSocketPool; that pool has a single thread, so
     * two tasks never use this field at once.
     */
    private Socket socketClient;

    /**
     * Has one worker thread, so queued requests run in submission order and never overlap.
     */
    private ExecutorService createSocketPool;

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully built instance.
     */
    private static volatile PushShortSocket instance = null;
    private static final String TAG = PushShortSocket.class.getSimpleName();

    private PushShortSocket() {
        createSocketPool = Executors.newSingleThreadExecutor();
    }

    /**
     * The second null check inside the lock stops two racing callers from each building an
     * instance.
     */
    public static PushShortSocket getInstance() {
        if (instance == null) {
            synchronized (PushShortSocket.class) {
                if (instance == null) {
                    instance = new PushShortSocket();
                }
            }
        }
        return instance;
    }


    /**
     * Returns at once, and the connection and exchange happen later on the pool thread. context
     * must be non-null, because the task constructor calls getApplicationContext on it in the
     * caller's thread.
     */
    public void createSocket(Context context, MessagePage messagePage, int deviceModel, String appId) {
        createSocketPool.execute(new createSocketThread(context, messagePage, deviceModel, appId));
    }

    private class createSocketThread implements Runnable {

        private Context context;
        private MessagePage messagePage;
        private int deviceModel;
        private String appId;

        public createSocketThread(Context context, MessagePage messagePage, int deviceModel, String appId) {
            // Keeps the application context, so a queued task holds no reference to the caller's
            // own context object.
            this.context = context.getApplicationContext();
            this.messagePage = messagePage;
            this.deviceModel = deviceModel;
            this.appId = appId;
        }

        @Override
        public void run() {
            try {
                SocketAddress socketAddress = buildSocketAddress(context);

                // Makes a new socket for each task; the finally block below closes whichever
                // socket this field holds.
                socketClient = new Socket();
                //建立连接
                socketClient.connect(socketAddress, Constants.JD_PUSH_CONNECT_SHORT_TCP_TIMEOUT);
                //设置接收超时时间
                socketClient.setSoTimeout(Constants.JD_PUSH_READ_SHORT_TCP_TIMEOUT);

                //发送消息
                TcpDistributeManagement.sendMsgToJdPush(context, messagePage, socketClient);

                //读取服务端返回消息
                TcpDistributeManagement.readMsgFromServer(context, socketClient, deviceModel, appId, messagePage);

            } catch (Exception e) {
                // Failures in address building, connecting, setting the timeout, sending or
                // reading all end up here, including the IOException that readMsgFromServer throws
                // when a promised body is missing.
                LogImpl.getInstance().e(TAG, e.toString());

                onErrorOrExceptionUpdateState(messagePage);
            } catch (Error e) {
                // Errors are caught as well, so the state update still runs for them.
                LogImpl.getInstance().e(TAG, e.toString());

                onErrorOrExceptionUpdateState(messagePage);
            } finally {
                // Runs on success and failure alike, so each connection carries one request and at
                // most one reply.
                safeClose(socketClient);
            }
        }

        //关闭短连接
        private synchronized void safeClose(Socket socket) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                LogImpl.getInstance().e(TAG, e.toString());
            }
        }
    }

    /**
     * Maps the failed request's command to a state flag: 1003 and 1001 set the bind and register
     * states to false, while 1005 and 1009 set them to true. Any other command, or a null page,
     * changes nothing.
     */
    private synchronized void onErrorOrExceptionUpdateState(MessagePage messagePage) {
        if (messagePage == null) {
            return;
        }
        short command = messagePage.getCommand();
        switch (command) {
            case 1003:
                JDPushHelper.getInstance().updateBindPinState(false);
                break;
            case 1001:
                JDPushHelper.getInstance().updateRegisterDtState(false);
                break;

            case 1005:
                JDPushHelper.getInstance().updateBindPinState(true);
                break;
            case 1009:
                JDPushHelper.getInstance().updateRegisterDtState(true);
                break;
        }
    }

    /**
     * Takes the environment code from JDPushManager.getNetEnvir. When that is -1, it uses the
     * value from CommonUtil.getEnvir instead, with 0 as the fallback. For example, code 1 gives
     * PUSH_HOST_PRE on port 2000. A code other than 0, 1 or 2 matches no case, so the initial host
     * and port 0 remain unless system properties supply them.
     */
    private SocketAddress buildSocketAddress(Context context) {
        String host4type = "";
        int port4type = 0;
        int envir = JDPushManager.getNetEnvir();
        if (envir == -1) {
            String tmp = CommonUtil.getEnvir(context);
            envir = CommonUtil.stringToInt(tmp, 0);
        }
        switch (envir) {
            case Constants.PUSH_ENVIR_FORMAL:
                host4type = Constants.PUSH_HOST;
                // Each port string is parsed with 80, or 1603 for debug, passed to stringToInt as
                // the fallback.
                port4type = CommonUtil.stringToInt(Constants.PUSH_PORT, 80);
                break;
            case Constants.PUSH_ENVIR_PRE:
                host4type = Constants.PUSH_HOST_PRE;
                port4type = CommonUtil.stringToInt(Constants.PUSH_PORT_PRE, 80);
                break;
            case Constants.PUSH_ENVIR_DEBUG:
                host4type = Constants.PUSH_HOST_DEBUG;
                port4type = CommonUtil.stringToInt(Constants.PUSH_PORT_DEBUG, 1603);
                break;
        }
        // A host set in the system properties (a stand-in on this machine) takes the chosen one's place.
        host4type = System.getProperty("jdpush.host", host4type);
        // Integer.getInteger keeps the chosen port when the property is absent or is not a valid
        // integer.
        port4type = Integer.getInteger("jdpush.port", port4type);
        LogImpl.getInstance().e(TAG, "NET_ENVIR host:" + host4type + " port:" + port4type);
        return new InetSocketAddress(host4type, port4type);
    }
}
