/*
 * Calls the feedback module twice, with a real sentence and with a blank one, and checks what it
 * hands to the promise. The promise is a proxy that stores the method name and first argument of
 * the call it receives, so one string tells resolve from reject.
 */
package com.ixvivex.react.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RCTFeedbackManagerTest {
    /** Calls the module as JS does and waits for the promise: "resolve:<value>" or "reject:<code>". */
    private static String commit(String content) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (p, method, args) -> {
                    // Only args[0] is kept, so a rejection is compared by its code alone, not its
                    // message.
                    result.set(method.getName() + ":" + args[0]);
                    return null;
                });
        new RCTFeedbackManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .rct_commitWithContent(content, "user1", "0812345678", "", promise);
        // Up to 1000 rounds of draining the main looper and sleeping 10 ms, about ten seconds,
        // since the answer may come from another thread or a posted task; null is returned if none
        // came.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        assertEquals("resolve:true", commit("The stream froze after ten minutes"));
        assertEquals("reject:1", commit(" "));
    }
}
