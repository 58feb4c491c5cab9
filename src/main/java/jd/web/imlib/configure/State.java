/*
 * Holds one connection status value, from STATUS_INIT through STATUS_CLOSED, behind synchronized
 * accessors so every thread reads a consistent value.
 */
package jd.web.imlib.configure;

/**
 * 用途：当前用户状态信息
 */
public class State {
    private static final String TAG = "当前用户状态信息";
    public static final int STATUS_INIT = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_CLOSING = 2;
    public static final int STATUS_CLOSED = 3;

    private volatile int mState;

    public State(){

        mState = STATUS_INIT;
    }

    /**
     * Any int is stored as given and is not checked against the STATUS constants.
     */
    synchronized public void updateStatus(int status) {
        mState = status;
    }

    synchronized public int getStatus() {
        return mState;
    }

}
