/*
 * Holds the push client's shared constants: JSON field names for message bodies, keys for stored
 * settings, boolean encodings, socket timeouts, and the host and port of each server environment.
 * buildSocketAddress in PushShortSocket picks one host and port pair by matching the environment
 * code against PUSH_ENVIR_FORMAL, PUSH_ENVIR_PRE or PUSH_ENVIR_DEBUG, then parses the port string.
 */
package com.jd.un.push.fcm.constant;

public class Constants {
    /**
     * Key names for fields in the JSON message bodies; note that JSON_KEY_CLIENTID maps to the
     * field name pin.
     */
    public class  JdPushMsg{
        public static final String JSON_KEY_MSG = "message";
        public static final String JSON_KEY_MSG_ID = "msgId";
        public static final String JSON_KEY_MSGTYPE = "msgType";
        public static final String JSON_KEY_MSGSEQ = "msgseq";
        public static final String JSON_KEY_STATUS = "status";

        public static final String JSON_KEY_CLIENTID = "pin";
        public static final String JSON_KEY_UUID = "uuid";
        public static final String JSON_KEY_DEVTOKEN = "deviceToken";
        public static final String JSON_KEY_CATEGORY = "deviceCategory";
        public static final String JSON_KEY_SIGN = "SIGN";
        public static final String JSON_KEY_ECHO = "echo";
        public static final String JSON_KEY_UPDATE_DEVTOKE = "UPDATE_DEVTOKEN" ;
        public static final String JSON_KEY_FLOW_ID = "flowId";
        public static final String JSON_KEY_OS_VERSION = "osVersion";
        public static final String JSON_KEY_LANGUAGE = "language";
        public static final String JSON_KEY_APP_VERSION = "appVersion";
        public static final String JSON_KEY_PKG_NAME = "pkgName";
        public static final String JSON_KEY_DEV_SRC= "deviceTokenSrc";
        public static final String JSON_SDK_VER = "sdkVersion";

        public static final String JSON_KEY_DEVTYPE = "deviceType";
        public static final String JSON_KEY_DEVICE_VERSION= "deviceRom";
        public static final String JSON_KEY_DEVICE_NAME = "deviceBrand";
        public static final String JSON_KEY_NETWORKTYPE = "networkType";

        public static final String JSON_KEY_APPID = "appid";
        public static final String JSON_KEY_APP_SECRET = "appSecret";

        public static final String JSON_KEY_MODLE = "DEVMODLE";

        public static final String JSON_KEY_OPEN_PUSH = "pushEnable";

    }

    public class DeviceModel{
        public static final int DEVICE_FCM = 2;
    }

    /**
     * The values are the names under which settings such as the app id and the environment are
     * looked up, not the settings themselves.
     */
    public class DataKey{
        public static final String JDPUSH_APPID = "JDPUSH_APPID";
        public static final String JDPUSH_APPSECRET = "JDPUSH_APPSECRET";
        public static final String JDPUSH_ENVIR = "PUSH_ENVIR";
        public static final String Save_Log    = "save_log";
        public static final String Print_Log   = "print_log";
        public static final String JDPUSH_LOG  = "PUSH_LOG";
        public static final String PUSH_USENOTIFY = "PUSH_USENOTIFY";
    }

    /**
     * BooleanKey holds the string forms "1" and "0", and BooleanValue holds the matching ints, for
     * code that stores booleans as text or as numbers.
     */
    public class BooleanKey{
        public static final String TRUE = "1";
        public static final String FALSE = "0";
    }

    public class BooleanValue{
        public static final int TRUE  = 1;
        public static final int FALSE = 0;
    }

    /**
     * Both are in milliseconds, as java.net.Socket expects: reads wait up to 10 s and connects up
     * to 5 s.
     */
    public static final int JD_PUSH_READ_SHORT_TCP_TIMEOUT = 10000;
    public static final int JD_PUSH_CONNECT_SHORT_TCP_TIMEOUT = 5000;

    /**
     * Ports are kept as strings and parsed when the address is built, with 80, or 1603 for debug,
     * as the fallback.
     */
    public static final String PUSH_HOST = "push-server.example";
    public static final String PUSH_PORT = "2000";
    public static final String PUSH_HOST_PRE = "beta-push-server.example";
    public static final String PUSH_PORT_PRE = "2000";
    public static final String PUSH_HOST_DEBUG = "192.168.145.129";
    public static final String PUSH_PORT_DEBUG = "1603";

    /**
     * Environment codes matched in buildSocketAddress; a stored environment value is read as text
     * and converted to an int before it is compared with these.
     */
    public static final int PUSH_ENVIR_FORMAL = 0;
    public static final int PUSH_ENVIR_PRE = 1;
    public static final int PUSH_ENVIR_DEBUG = 2;

}
