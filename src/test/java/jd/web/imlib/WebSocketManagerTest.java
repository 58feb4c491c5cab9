/*
 * Runs WebSocketManager against an OkHttp MockWebServer that upgrades the connection to a
 * WebSocket. The server pushes one packet on open, records what it receives, and answers a close.
 * Manager events and server frames are collected in blocking queues, so each check waits up to 5
 * seconds, in order: connect, the pushed packet, a sent message, the request path with the token,
 * and the status after close.
 */
package jd.web.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jd.web.imlib.configure.IMConfig;
import jd.web.imlib.listener.EventListener;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    @Test
    public void connectsWithTokenDeliversPacketsAndSends() throws Exception {
        BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        BlockingQueue<String> atApp = new LinkedBlockingQueue<>();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    webSocket.send("{\"type\":\"viewer_comment\"}");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    atServer.add(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Answers the client's close frame so the close handshake completes and the
                    // server can shut down.
                    webSocket.close(code, null);
                }
            }));
            WebSocketManager manager = WebSocketManager.getInstance();
            manager.init(RuntimeEnvironment.getApplication());
            manager.addEventListener(new EventListener() {
                public void onConnected() { atApp.add("connected"); }
                public void onStreamError(int state, String msg) { atApp.add("error " + state); }
                public void onClosed(int state, String msg) { atApp.add("closed"); }
                public void onPacketReceived(String packet) { atApp.add(packet); }
            });
            manager.getConfig().setParam(IMConfig.PARAM_TOKEN, "tok1")
                    .setParam(IMConfig.PARAM_WS_URL, server.url("/ws").toString() + "?");
            manager.connect(true);

            assertEquals("connected", atApp.poll(5, TimeUnit.SECONDS));
            // getStatus reads 1 while the connection is open and 3 after close.
            assertEquals(1, manager.getStatus());
            assertEquals("{\"type\":\"viewer_comment\"}", atApp.poll(5, TimeUnit.SECONDS));
            assertTrue(manager.sendMessage("{\"type\":\"anchor_comment\"}"));
            assertEquals("{\"type\":\"anchor_comment\"}", atServer.poll(5, TimeUnit.SECONDS));
            // takeRequest returns the upgrade request, whose path shows that the token was added
            // to the query.
            assertEquals("/ws?token=tok1", server.takeRequest().getPath());
            manager.close();
            assertEquals(3, manager.getStatus());
        }
    }
}
