/*
 * Checks push command codes against two fixed lists: requests the SDK may send and replies it
 * accepts. Any other short, including 0, fails both checks, so a frame whose command was never set
 * is rejected either way.
 */
package com.jd.un.push.fcm.constant;

/**
 * Command codes of the push protocol: requests the SDK sends and the replies it accepts (each reply
 * is its request plus one).
 */
public class Command {

    public static boolean isValidSendCommand(short command) {
        switch (command) {
            case 1001: // register device token
            case 1003: // bind pin
            case 1005: // unbind pin
            case 1007: // message opened
            case 1009: // unregister device token
            case 2122: // message arrived
                return true;
            default:
                return false;
        }
    }

    public static boolean isValidRecCommand(short command) {
        switch (command) {
            case 1002:
            case 1004:
            case 1006:
            case 1008:
            case 1010:
            case 2123:
                return true;
            default:
                return false;
        }
    }
}
