/*
 * Callbacks for connection lifecycle events and received text packets.
 */
package jd.web.imlib.listener;

public interface EventListener {
    void onConnected();

    void onStreamError(int state, String msg);

    void onClosed(int state, String msg);

    void onPacketReceived(String packet);
}
