/*
 * Defines integer error codes for connection, creation, close and connection-break failures.
 */
package jd.web.imlib.exception;

/**
 * 用途：服务通信，错误信息
 */
public class ErrorInfo {
    public static final int CODE_CONNECTION_ERROR = 1001;
    public static final int CODE_CREATE_ERROR = 1002;
    public static final int CODE_CLOSE_ERROR = 1003;
    public static final int CODE_CONNECTION_BREAK = 1004;
}
