/*
 * Stand-in for the push server (a TCP host named in com.jd.un.push.fcm.constant.Constants), on
 * loopback only. It reads the SDK's frames [len:2][cmd:2][body], with the body under the SDK's own
 * SecurityUtil cipher, keeps the registered device tokens and the pins bound to them, and answers
 * each request with its reply code (request + 1) and {"status":0} or {"status":-1}. Point the SDK at
 * it with the system properties jdpush.host / jdpush.port. Each request it handles is told through
 * StandIns.heard (what it was, its ids, the status answered).
 */
package standin;

import com.jd.un.push.fcm.util.NumberUtil;
import com.jd.un.push.fcm.util.SecurityUtil;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInPushServer implements AutoCloseable {
    /** The push host the SDK names (Constants.PUSH_HOST), as the lines heard name it. */
    public static final String HOST = "push-server.example";
    private final int appId;
    private final String appSecret;
    private final ServerSocket server;
    private final Thread thread = new Thread(this::serve, "stand-in push server");
    /** Registered device token -> its registration body. */
    public final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** Device token -> the pin bound to it. */
    public final Map<String, String> pins = new ConcurrentHashMap<>();

    public StandInPushServer(int appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Sets the system properties that point the push SDK here. */
    public StandInPushServer pointSdkHere() {
        System.setProperty("jdpush.host", "127.0.0.1");
        System.setProperty("jdpush.port", String.valueOf(getPort()));
        return this;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int length = in.readUnsignedShort();
                short command = in.readShort();
                byte[] data = new byte[length - 4];
                in.readFully(data);
                String body = data.length == 0 ? "" : SecurityUtil.decrypt(data);
                JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                int status = handle(command, request);
                StandIns.heard(HOST, what(command), ids(request) + " -> status " + status);
                byte[] reply = SecurityUtil.encrypt(new JSONObject().put("status", status).toString());
                OutputStream out = socket.getOutputStream();
                out.write(NumberUtil.get2ByteArray((short) (reply.length + 4)));
                out.write(NumberUtil.get2ByteArray((short) (command + 1)));
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String what(short command) {
        switch (command) {
            case 1001: return "register";
            case 1003: return "bind";
            case 1005: return "unbind";
            case 1007: return "opened";
            case 1009: return "unregister";
            case 2122: return "message arrived";
            default: return "command " + command;
        }
    }

    /** The request's pin, token and message ids, as far as it has them. */
    private static JSONObject ids(JSONObject request) throws Exception {
        JSONObject ids = new JSONObject();
        for (String key : new String[]{"pin", "deviceToken", "msgId", "flowId", "msgType"}) {
            if (request.has(key)) ids.put(key, request.get(key));
        }
        return ids;
    }

    private synchronized int handle(short command, JSONObject body) {
        if (command == 1007 || command == 2122) {
            return 0;
        }
        String token = body.optString("deviceToken");
        if (body.optInt("appid") != appId || !appSecret.equals(body.optString("appSecret")) || token.isEmpty()) {
            return -1;
        }
        String pin = body.optString("pin");
        switch (command) {
            case 1001:
                tokens.put(token, body);
                return 0;
            case 1003:
                if (!tokens.containsKey(token) || pin.isEmpty()) {
                    return -1;
                }
                pins.put(token, pin);
                return 0;
            case 1005:
                return pins.remove(token, pin) ? 0 : -1;
            case 1009:
                pins.remove(token);
                return tokens.remove(token) != null ? 0 : -1;
            default:
                return -1;
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        try {
            thread.join(5000); // the port takes no more connections once the accepting thread has let it go
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
