/*
 * Encodes and sends one request frame over an open socket, then reads and dispatches the server's
 * single reply frame. Both directions share one layout: a 2-byte total length that counts the
 * 4-byte header, then a 2-byte command, then a body handled by SecurityUtil. sendMsgToJdPush must
 * run before readMsgFromServer on the same socket, and PushShortSocket calls them in that order.
 * The reply's command decides which JDPushMsgParse handler receives the original request body
 * together with the decrypted reply body.
 */
package com.jd.un.push.fcm.connect;

import android.content.Context;
import android.text.TextUtils;

import com.jd.un.push.fcm.constant.Command;
import com.jd.un.push.fcm.datahandle.JDPushMsgParse;
import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.util.DateUtils;
import com.jd.un.push.fcm.util.NumberUtil;
import com.jd.un.push.fcm.util.SecurityUtil;
import com.jd.un.push.fcm.util.SendBroadcastUtil;
import com.jd.un.push.fcm.util.logs.Log;
import com.jd.un.push.fcm.util.logs.LogImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class TcpDistributeManagement {

    private static final String TAG = TcpDistributeManagement.class.getSimpleName();

    /**
     * 与服务器交互，上传信息
     */
    public static void sendMsgToJdPush(Context context, MessagePage messagePage, Socket socket) throws Exception {

        // A null context or page returns without writing anything and without throwing.
        if (context == null) {
            return;
        }
        if (messagePage == null) {
            return;
        }

        //获取输出管道
        OutputStream outputStream = null;
        // If the stream can't be obtained, the frame is still built and logged but is not written.
        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //======请求数据包的格式如下,Data字段进行了加密
        //------------------------------------------------
        //| Length	| Command code | Data                 |
        //| 2bytes	| 2bytes       |                      |
        //------------------------------------------------
        byte[] total = null;
        //有数据
        if (!TextUtils.isEmpty(messagePage.getMsgBody())) {
            //包内容的总长度（包括自己）
            byte[] lengthData = NumberUtil.get2ByteArray((short)(SecurityUtil.encrypt(messagePage.getMsgBody()).length + 4));
            // Worked example: a 20-byte encrypted body gives a length field of 24 and a 24-byte
            // frame, with the length at offsets 0–1, the command at 2–3 and the body from offset
            // 4. Because the length is cast to short, the encrypted body must stay within 32763
            // bytes.
            byte[] command = NumberUtil.get2ByteArray(messagePage.getCommand());
            byte[] data = SecurityUtil.encrypt(messagePage.getMsgBody());

            // Sized from the encrypted data, so it matches the length written in the header.
            total = new byte[data.length + 4];
            System.arraycopy(lengthData, 0, total, 0, lengthData.length);
            System.arraycopy(command, 0, total, 2, command.length);
            System.arraycopy(data, 0, total, 4, data.length);
        }
        //无数据
        else {
            // Without a body, the frame is only the 4-byte header, and its length field is 4.
            byte[] lengthData = NumberUtil.get2ByteArray((short)4);
            byte[] command = NumberUtil.get2ByteArray(messagePage.getCommand());

            total = new byte[4];
            System.arraycopy(lengthData, 0, total, 0, lengthData.length);
            System.arraycopy(command, 0, total, 2, command.length);
        }

        //上传数据
        if (outputStream != null) {
            // flush pushes the whole frame out before the caller starts blocking on the reply.
            outputStream.write(total);
            outputStream.flush();
        }

        LogImpl.getInstance().e("===", "total:" + total);
        // This log and the debug broadcast below show the unencrypted request body, not the bytes
        // that were sent.
        LogImpl.getInstance().e("===", "发送请求 command：%s,data：%s，time：%s", messagePage.getCommand(), messagePage.getMsgBody(), DateUtils.currentTime());

        SendBroadcastUtil.sendDebugLogToBroadcast(context.getApplicationContext(), 7,
                "发送消息-->command:" + messagePage.getCommand() + "\n msg:" + messagePage.getMsgBody());
    }


    /**
     * 读取接口返回的信息
     */
    public static void readMsgFromServer(Context context, Socket socket, int deviceModel,
                                         String APP_ID, MessagePage originMessage) throws IOException {

        Log log = LogImpl.getInstance();

        JDPushMsgParse jdPushMsgParse = JDPushMsgParse.getInstance();

        // With a null socket nothing is read, and the method returns without dispatching.
        if (socket != null) {

            // Each read blocks for at most the SO timeout the caller set; a timeout is thrown as
            // an IOException back to PushShortSocket.
            InputStream inputStream = socket.getInputStream();

            //获得来自服务端的返回数据

            //length
            byte[] packageLengthBytesArray = new byte[2];

            // -1 means the stream ended before any reply, which is treated as no reply rather than
            // as an error.
            if (inputStream.read(packageLengthBytesArray, 0, 2) == -1) {
                return;
            }

            // Fields must be read in frame order: the command next, then a body whose size comes
            // from the length header.
            MessagePage serverMessage = new MessagePage();
            //Command
            serverMessage.setCommand(readCommandType(inputStream));
            //data
            byte[] serverData = readData(inputStream, packageLengthBytesArray);
            // A header that promises a body readData could not deliver becomes an IOException, so
            // the caller's failure handling runs. A header of exactly 4 gives null data without an
            // error.
            if (serverData == null && (short) (NumberUtil.getShortArray(packageLengthBytesArray) - 4) > 0) {
                throw new IOException("read message body failed");
            }
            String serverMsgBody = SecurityUtil.decrypt(serverData);
            //服务器返回消息体
            serverMessage.setMsgBody(serverMsgBody);

            SendBroadcastUtil.sendDebugLogToBroadcast(context.getApplicationContext(), 7,
                    "收到消息-->command:" + serverMessage.getCommand() + "\n msg:" + serverMessage.getMsgBody());

            LogImpl.getInstance().e("===", "收到返回 command：%s，data：%s ，time：", serverMessage.getCommand()
                    , serverMessage.getMsgBody(), DateUtils.currentTime());

            //根据服务器的返回的command，判断做不同的事件
            if (!Command.isValidRecCommand(serverMessage.getCommand())) {
                log.e(TAG, "command 无效,不合法的命令");
                return;
            }
            // Only commands accepted by Command.isValidRecCommand reach this switch. Each handler
            // receives the original request body alongside the reply body, and a valid command
            // without a case is ignored.
            switch (serverMessage.getCommand()) {
                case 1002:
                    //绑定渠道和唯一id
                    jdPushMsgParse.doAfterRegisterDT(context
                            , deviceModel
                            , originMessage.getMsgBody()
                            , serverMessage.getMsgBody()
                            , APP_ID);
                    break;

                case 1004:
                    //绑定pin
                    jdPushMsgParse.doAfterBindClient(context
                            , deviceModel
                            , originMessage.getMsgBody()
                            , serverMessage.getMsgBody()
                            , APP_ID);
                    break;

                case 1010:
                    //解除渠道和唯一id的绑定
                    jdPushMsgParse.doAfterUnBindDT(originMessage.getMsgBody(), serverMessage.getMsgBody());
                    break;

                case 1006:
                    //解除pin绑定
                    jdPushMsgParse.doAfterUnBindClientId(context
                            , deviceModel
                            , originMessage.getMsgBody()
                            , serverMessage.getMsgBody()
                            , APP_ID);
                    break;

                // 1008 and 2123 share the open-message handler.
                case 1008:
                case 2123:
                    //点击消息，打开app
                    jdPushMsgParse.doAfterOpenMessage(context
                            , deviceModel
                            , originMessage.getMsgBody()
                            , serverMessage.getMsgBody()
                            , APP_ID);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 读取命令类型
     */
    private static short readCommandType(InputStream input) {
        // Takes the next 2 bytes as the command; an IOException here is printed rather than
        // thrown.
        byte[] bytes = new byte[2];
        try {
            input.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return NumberUtil.getShortArray(bytes);
    }

    /**
     * 从服务器读取数据
     */
    private static byte[] readData(InputStream inputStream, byte[] packageLengthBytesArray) {
        // The body size is the header's total minus the 4 header bytes, so a header of 24 means 20
        // bytes to read. A result of 4 or less gives null.
        try {
            //读取消息体长度
            short length = (short) (NumberUtil.getShortArray(packageLengthBytesArray) - 4);

            if (length <= 0) {
                return null;
            }

            byte[] dataByteArray = new byte[length];
            int readLen = 0;
            int len = 0;
            //取出返回的数据
            while (readLen < length) {
                // One read may return fewer bytes than asked for, so reading repeats from the
                // offset already filled until all length bytes are in.
                len = inputStream.read(dataByteArray, readLen, length - readLen);
                readLen += len;
            }
            return dataByteArray;
        } catch (UnsupportedEncodingException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        } catch (Exception e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        // Reached only after an exception; the caller turns this null into an IOException when the
        // header promised a body.
        return null;
    }

}
