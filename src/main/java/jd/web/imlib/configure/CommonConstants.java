/*
 * Holds two shared string keys, one for downstream statistics messages and one for system-room
 * broadcasts.
 */
package jd.web.imlib.configure;

/**
 * 常量值
 */
public class CommonConstants {
    /**
     * 下行业务消息
     */
    public static final String BROADCAST_DOWN_MSG = "get_statistics_result";
    public static final String BROADCAST_SYSTEM_ROOM = "system_room_broadcast";

}
