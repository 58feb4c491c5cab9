/*
 * Turns an outgoing command code and its message body into a MessagePage by picking the
 * PushMsgFormat builder for that code, through one lazily created shared instance. Codes that fail
 * Command.isValidSendCommand, or that pass it but have no case below, yield null, so callers must
 * check the result before sending it.
 */
package com.jd.un.push.fcm.datahandle;

import android.content.Context;

import com.jd.un.push.fcm.constant.Command;
import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.jsonformat.PushMsgFormat;
import com.jd.un.push.fcm.util.logs.Log;
import com.jd.un.push.fcm.util.logs.LogImpl;

public class JDPushMsgPackage {
    private static final String TAG = JDPushMsgPackage.class.getSimpleName();

    private static volatile JDPushMsgPackage msgPackage;
    private Log mLog = LogImpl.getInstance();

    /**
     * Double-checked locking on the class; the volatile field makes a fully built instance visible
     * to other threads before they skip the lock.
     */
    public static JDPushMsgPackage getInstance() {
        if (msgPackage == null) {
            synchronized (JDPushMsgPackage.class) {
                if (msgPackage == null) {
                    msgPackage = new JDPushMsgPackage();
                }
            }
        }
        return msgPackage;
    }

    public MessagePage packageMessage(Context context, short command, String messageBody) {
        LogImpl.getInstance().e(TAG, command + "-------packageMessage:" + messageBody);
        if (Command.isValidSendCommand(command)) {
            switch (command) {
                case 1001:
                    return PushMsgFormat.getRegisterPage(context, messageBody);
                case 1003:
                    return PushMsgFormat.getBindClientIDPage(context, messageBody);
                case 1005:
                    return PushMsgFormat.getUnBindClientIDPage(context, messageBody);
                case 1007:
                // 1007 and 2122 share one builder, which unlike the others also receives the
                // command code itself.
                case 2122:
                    return PushMsgFormat.getOpenMsgPage(context, command, messageBody);
                case 1009:
                    return PushMsgFormat.getUnBindDTPage(messageBody);
                default:
                    return null;
            }
        }
        mLog.e(TAG, "无效的指令");
        return null;
    }
}
