package com.ixvivex.react.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RCTLoginManagerTest {
    private final RCTLoginManager login = new RCTLoginManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

    /** Calls the module as JS does; gives "resolve" or "reject <code>", and the value resolved. */
    private static Object[] call(Consumer<Promise> method) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        method.accept((Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (p, m, args) -> {
                    result.set(m.getName().equals("resolve") ? new Object[]{"resolve", args[0]} : new Object[]{"reject " + args[0], args[1]});
                    return null;
                }));
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void registersWithAnSmsCodeThenSignsInWithThePassword() throws Exception {
        assertEquals("resolve", call(p -> login.rct_getMessageCodeWithPhoneNumber("(+62)81234567", p))[0]);
        String code = StandIns.login.smsSent.get("6281234567");
        assertEquals("reject 8", call(p -> login.rct_registerWithPhoneNumber("(+62)81234567", "x" + code, "s3cret", p))[0]);
        Object[] registered = call(p -> login.rct_registerWithPhoneNumber("(+62)81234567", code, "s3cret", p));
        assertEquals("jd_6281234567", ((ReadableMap) registered[1]).getString("pin"));

        login.rct_logout();
        assertEquals(false, call(login::rct_didLogin)[1]);
        assertEquals("reject 6", call(p -> login.rct_loginWithUserName("81234567", "wrong", p))[0]);
        Object[] signedIn = call(p -> login.rct_loginWithUserName(" 81234567", "s3cret", p));
        assertEquals("jd_6281234567", ((ReadableMap) signedIn[1]).getString("pin"));
        assertEquals(true, call(login::rct_didLogin)[1]);
        String url = (String) call(p -> login.rct_openUrlWithLoginToken("https://m.jd.id/order?id=1", p))[1];
        assertTrue(url, url.matches("https://wlogin\\.jd\\.id/jump\\?wjmpkey=[\\w-]+&to=https%3A%2F%2Fm\\.jd\\.id%2Forder%3Fid%3D1"));
    }
}
