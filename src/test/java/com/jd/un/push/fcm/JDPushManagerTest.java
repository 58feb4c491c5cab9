/*
 * Runs the register, bind, unbind and unregister calls of JDPushManager against a local push
 * server, then checks both the server's token and pin maps and the state kept in JDPushHelper.
 * Requests run on the executor inside PushShortSocket, and token callbacks run on the main looper,
 * so settle drains both before anything is checked. setUp initialises the manager and settles
 * first, so the app's own start-up registration is finished before a test begins. Refused or
 * failed requests must leave the helper's flags false.
 */
package com.jd.un.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.un.push.fcm.connect.PushShortSocket;
import com.jd.un.push.helper.JDPushHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import standin.StandInPushServer;

@RunWith(RobolectricTestRunner.class)
public class JDPushManagerTest {
    /**
     * The same singleton the manager updates; tests read its flags, token and pin only after
     * settle.
     */
    private final JDPushHelper helper = JDPushHelper.getInstance();
    private StandInPushServer server;

    @Before
    public void setUp() throws Exception {
        // The server is created and the SDK pointed at it before init, so the start-up
        // registration already goes to it.
        server = new StandInPushServer(1001, "YOUR_JDPUSH_APPSECRET").pointSdkHere();
        JDPushManager.init(RuntimeEnvironment.getApplication());
        settle(); // the app's own start-up registration (JDPush.init) goes first
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Runs the token callbacks (main looper) and waits until the push thread has sent and handled everything. */
    private static void settle() throws Exception {
        // The executor is read by reflection from the private field createSocketPool of the
        // PushShortSocket instance.
        Field pool = PushShortSocket.class.getDeclaredField("createSocketPool");
        pool.setAccessible(true);
        // Two rounds, because a main-looper callback can queue more socket work. Each round waits
        // until an empty task submitted after the pending work has run.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ((ExecutorService) pool.get(PushShortSocket.getInstance())).submit(() -> { }).get();
        }
    }

    @Test
    public void registerBindUnbindUnregister() throws Exception {
        // The language set before registering is sent along with the token, and the server keeps
        // it as "language".
        JDPushHelper.getInstance().setLanguage("id");
        JDPushManager.registerDevToken(2, "tok1");
        settle();
        assertTrue(helper.getRegisterDtState());
        assertEquals("id", server.tokens.get("tok1").getString("language"));
        assertEquals("tok1", helper.getDt());
        Map<String, ?> stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jdpush", Application.MODE_PRIVATE).getAll();
        // The token is not stored in plain form under "push_dt" in the "jdpush" preferences.
        assertNotEquals("tok1", stored.get("push_dt"));

        JDPushManager.bindClientId(2, "pin1", "tok1");
        settle();
        assertTrue(helper.getBindPinState());
        assertEquals("pin1", server.pins.get("tok1"));
        assertEquals("pin1", helper.getPin());

        JDPushManager.unBindClientId(2, "pin1", "tok1");
        settle();
        assertFalse(helper.getBindPinState());
        assertFalse(server.pins.containsKey("tok1"));
        // Unbinding resets the pin to an empty string, and unregistering resets the token the same
        // way.
        assertEquals("", helper.getPin());

        JDPushManager.unregisterDeviceToken(2, "tok1");
        settle();
        assertFalse(helper.getRegisterDtState());
        assertFalse(server.tokens.containsKey("tok1"));
        assertEquals("", helper.getDt());
    }

    @Test
    public void autoInitRegistersTheDeviceTokenAndBindsThePin() throws Exception {
        // autoInit takes a supplier for the pin; the device token comes from the SDK itself and is
        // read back through getDt.
        JDPushManager.autoInit(() -> "pin9");
        settle();
        assertTrue(helper.getBindPinState());
        String token = helper.getDt();
        assertTrue(server.tokens.containsKey(token));
        assertEquals("pin9", server.pins.get(token));
    }

    @Test
    public void refusedOrFailedRequestsResetTheState() throws Exception {
        JDPushManager.registerDevToken(2, "tok1");
        JDPushManager.bindClientId(2, "pin1", "tok1");
        settle();
        assertTrue(helper.getBindPinState());
        // Binding against a token the server does not know is refused, and the earlier bind state
        // is cleared.
        JDPushManager.bindClientId(2, "pin1", "unknown");
        settle();
        assertFalse(helper.getBindPinState());

        // With the server closed, a new registration fails and the register flag stays false.
        server.close();
        JDPushManager.registerDevToken(2, "tok2");
        settle();
        assertFalse(helper.getRegisterDtState());
    }
}
