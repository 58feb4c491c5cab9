package com.ixvivex.react.modules.persistence;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RCTPersistenceManagerTest {

    private final RCTPersistenceManager manager =
            new RCTPersistenceManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

    private Object call(java.util.function.Consumer<PromiseImpl> method) {
        AtomicReference<Object> result = new AtomicReference<>();
        method.accept(new PromiseImpl(args -> result.set(args[0]), args -> result.set(args[0])));
        return result.get();
    }

    @Test
    public void storedValuesComeBackAndMissingKeysGiveDefaults() {
        assertEquals(true, call(p -> manager.rct_setString("k", "v", p)));
        assertEquals("v", call(p -> manager.rct_getString("k", p)));
        call(p -> manager.rct_setInteger("i", 7, p));
        assertEquals(7, call(p -> manager.rct_getInteger("i", p)));
        assertEquals("", call(p -> manager.rct_getString("missing", p)));
        assertEquals(false, call(p -> manager.rct_getBool("missing", p)));
    }
}
