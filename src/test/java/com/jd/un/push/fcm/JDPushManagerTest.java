package com.jd.un.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.un.push.helper.JDPushHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInPushServer;

@RunWith(RobolectricTestRunner.class)
public class JDPushManagerTest {
    private final JDPushHelper helper = JDPushHelper.getInstance();
    private StandInPushServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInPushServer(1001, "YOUR_JDPUSH_APPSECRET").pointSdkHere();
        JDPushManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registerBindUnbindUnregister() throws Exception {
        JDPushHelper.getInstance().setLanguage("id");
        JDPushManager.registerDevToken(2, "tok1");
        await(helper::getRegisterDtState);
        assertEquals("id", server.tokens.get("tok1").getString("language"));
        assertEquals("tok1", helper.getDt());
        Map<String, ?> stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jdpush", Application.MODE_PRIVATE).getAll();
        assertNotEquals("tok1", stored.get("push_dt"));

        JDPushManager.bindClientId(2, "pin1", "tok1");
        await(helper::getBindPinState);
        assertEquals("pin1", server.pins.get("tok1"));
        assertEquals("pin1", helper.getPin());

        JDPushManager.unBindClientId(2, "pin1", "tok1");
        await(() -> !helper.getBindPinState());
        assertTrue(server.pins.isEmpty());
        assertEquals("", helper.getPin());

        JDPushManager.unregisterDeviceToken(2, "tok1");
        await(() -> !helper.getRegisterDtState());
        assertTrue(server.tokens.isEmpty());
        assertEquals("", helper.getDt());
    }

    @Test
    public void autoInitRegistersTheDeviceTokenAndBindsThePin() throws Exception {
        JDPushManager.autoInit(() -> "pin9");
        await(helper::getBindPinState);
        String token = helper.getDt();
        assertTrue(server.tokens.containsKey(token));
        assertEquals("pin9", server.pins.get(token));
    }

    @Test
    public void refusedOrFailedRequestsResetTheState() throws Exception {
        JDPushManager.registerDevToken(2, "tok1");
        JDPushManager.bindClientId(2, "pin1", "tok1");
        await(helper::getBindPinState);
        JDPushManager.bindClientId(2, "pin1", "unknown");
        await(() -> !helper.getBindPinState());

        server.close();
        JDPushManager.registerDevToken(2, "tok2");
        await(() -> !helper.getRegisterDtState());
    }
}
