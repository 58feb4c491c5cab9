/*
 * Checks that CryptoUtil.encrypt gives non-empty text that decrypt turns back with the same
 * session key, but not with another key.
 */
package jd.wjlogin_sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptoUtilTest {

    @Test
    public void onlyTheSessionKeyOpensTheText() {
        String sealed = CryptoUtil.encrypt("session-1", "pin=jd_62812");
        assertNotEquals("", sealed);
        assertEquals("pin=jd_62812", CryptoUtil.decrypt("session-1", sealed));
        assertNotEquals("pin=jd_62812", CryptoUtil.decrypt("session-2", sealed));
    }
}
