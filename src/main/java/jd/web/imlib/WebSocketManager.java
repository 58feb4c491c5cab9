package jd.web.imlib;

import android.content.Context;

import jd.web.imlib.configure.IMConfig;
import jd.web.imlib.configure.State;
import jd.web.imlib.exception.ErrorInfo;
import jd.web.imlib.listener.EventListener;
import jd.web.imlib.listener.NetworkListener;
import jd.web.imlib.receiver.NetworkStateReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 用途：长连接管理。One WebSocket to the address in the config (PARAM_WS_URL, with PARAM_TOKEN
 * added as the query parameter "token"); its events and the device's network changes go to the
 * registered listeners, on the socket's or the receiver's thread.
 */
public class WebSocketManager {
    private static volatile WebSocketManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final State state = new State();
    private final IMConfig config = new IMConfig();
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<NetworkListener> networkListeners = new CopyOnWriteArrayList<>();
    private NetworkStateReceiver networkStateReceiver;
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts watching the network, once; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver(context.getApplicationContext());
            networkStateReceiver.setNetworkListener(available -> {
                for (NetworkListener listener : networkListeners) {
                    listener.onNetworkChange(available);
                }
            });
            networkStateReceiver.registerReceiver();
        }
    }

    public IMConfig getConfig() {
        return config;
    }

    /** One of State's STATUS_* values; STATUS_CONNECTED (1) while the socket is open. */
    public int getStatus() {
        return state.getStatus();
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void addNetworkListener(NetworkListener listener) {
        networkListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    public void removeNetworkListener(NetworkListener listener) {
        networkListeners.remove(listener);
    }

    /**
     * Opens the socket. An open socket is kept unless force is set, which replaces it.
     */
    public synchronized void connect(boolean force) {
        if (webSocket != null) {
            if (!force && state.getStatus() == State.STATUS_CONNECTED) {
                return;
            }
            webSocket.cancel();
        }
        Request request;
        try {
            request = new Request.Builder().url(socketUrl()).build();
        } catch (RuntimeException e) {
            webSocket = null;
            state.updateStatus(State.STATUS_CLOSED);
            for (EventListener listener : eventListeners) {
                listener.onStreamError(ErrorInfo.CODE_CREATE_ERROR, String.valueOf(e.getMessage()));
            }
            return;
        }
        state.updateStatus(State.STATUS_INIT);
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    /** False when no socket is open or its queue refuses the message. */
    public boolean sendMessage(String message) {
        WebSocket socket = webSocket;
        return socket != null && socket.send(message);
    }

    /**
     * Closes the socket normally; its later events are not reported.
     */
    public synchronized void close() {
        WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            state.updateStatus(State.STATUS_CLOSING);
            socket.close(1000, null);
        }
        state.updateStatus(State.STATUS_CLOSED);
    }

    // The server's address cut before its "token" part, e.g. "wss://host/ws?", gets "token=<token>".
    private String socketUrl() {
        String url = config.getValue(IMConfig.PARAM_WS_URL);
        String token = config.getValue(IMConfig.PARAM_TOKEN);
        String separator = url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?";
        return url + separator + "token=" + token;
    }

    private class SocketListener extends WebSocketListener {
        // connect() keeps the lock until its socket is stored, so an early onOpen waits for it
        private boolean isCurrent(WebSocket socket) {
            synchronized (WebSocketManager.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket)) return;
            state.updateStatus(State.STATUS_CONNECTED);
            for (EventListener listener : eventListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) return;
            for (EventListener listener : eventListeners) {
                listener.onPacketReceived(text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            if (!isCurrent(socket)) return;
            state.updateStatus(State.STATUS_CLOSED);
            for (EventListener listener : eventListeners) {
                listener.onClosed(ErrorInfo.CODE_CONNECTION_BREAK, reason);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (!isCurrent(socket)) return;
            state.updateStatus(State.STATUS_CLOSED);
            for (EventListener listener : eventListeners) {
                listener.onStreamError(ErrorInfo.CODE_CONNECTION_ERROR, String.valueOf(t.getMessage()));
            }
        }
    }
}
