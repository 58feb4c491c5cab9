/*
 * Mutable holder of one frame. command starts at 0, which neither check in Command accepts, and
 * msgBody starts as null.
 */
package com.jd.un.push.fcm.entity;

/**
 * One frame of the push protocol: the command code and its JSON body (plain text, before the wire
 * encryption).
 */
public class MessagePage {
    private short command;
    private String msgBody;

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    @Override
    public String toString() {
        // Prints the whole body with no truncation; an unset body shows as null.
        return "MessagePage{command=" + command + ", msgBody=" + msgBody + "}";
    }
}
