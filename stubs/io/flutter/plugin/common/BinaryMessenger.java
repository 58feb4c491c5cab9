// Stand-in for Flutter's messenger between the app and Dart (see FlutterActivity). Messages pass as
// Java objects, not encoded bytes. The app side registers a handler per channel and sends to Dart;
// what it sends is kept in sentToDart(). A caller playing Dart (the start command, a test) sends a
// message on a named channel with sendFromDart() and gets the handler's reply; call it on the main
// thread, as Flutter delivers platform messages there.
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BinaryMessenger {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    /** A message the app sent to Dart on a channel. */
    public static class Sent {
        public final String channel;
        public final Object message;

        Sent(String channel, Object message) {
            this.channel = channel;
            this.message = message;
        }
    }

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<Sent> sentToDart = new CopyOnWriteArrayList<>();

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, Object message) {
        // This only records the message for sentToDart(), while Flutter's messenger delivers it to
        // Dart.
        sentToDart.add(new Sent(channel, message));
    }

    public List<Sent> sentToDart() {
        return sentToDart;
    }

    /** The channels the app listens on. */
    public Set<String> channels() {
        return handlers.keySet();
    }

    /** Delivers a message from Dart; a channel nobody listens on replies null at once. */
    public void sendFromDart(String channel, Object message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
