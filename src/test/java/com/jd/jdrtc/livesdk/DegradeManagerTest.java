/*
 * Checks that the H.265 configuration item written through a ConfigurationInterface follows
 * DegradeManager. The user's choice can turn it on, but an active blacklist or a degrade to CDN
 * holds it off until both are cleared. checkH265ConfigChanged is asked after each change, and it
 * reports true only when the effective setting differs from the one it saw last.
 */
package com.jd.jdrtc.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.jdrtc_configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DegradeManagerTest {
    @Test
    public void h265OnlyWhileTheUserWantsItAndNothingForbidsIt() {
        ConfigurationInterface config = ConfigurationInterface.Create();
        String key = jdrtc_configuration.getKConfigKeyEnableH265();
        DegradeManager manager = new DegradeManager(config);
        // A freshly built manager has already written "false" into the item, before any user
        // choice is made.
        assertEquals("false", config.GetConfigItem(key));

        manager.setUserEnableH265(true);
        assertTrue(manager.getH265Enable());
        assertEquals("true", config.GetConfigItem(key));

        manager.setH265BlackListEnable(true);
        // The first check after the blacklist is set reports a change, while the next one reports
        // none, so the check remembers its last result.
        assertTrue(manager.checkH265ConfigChanged());
        assertFalse(manager.checkH265ConfigChanged());
        assertEquals("false", config.GetConfigItem(key));

        manager.setH265BlackListEnable(false);
        manager.setDegradeToCdn(true);
        // Clearing the blacklist while CDN degrade is set still gives false, the same as before,
        // so no change is reported; dropping the degrade then gives true.
        assertFalse(manager.checkH265ConfigChanged());
        manager.setDegradeToCdn(false);
        assertTrue(manager.checkH265ConfigChanged());
        assertEquals("true", config.GetConfigItem(key));
    }
}
