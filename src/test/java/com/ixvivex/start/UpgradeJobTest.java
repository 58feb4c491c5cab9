/*
 * Tests the upgrade check made at launch, once with a newer release offered and once with none.
 * Setting the property before the class runs means every test here boots with version 2 offered.
 * Booting and idling should report versionCode 1 against latest 2, download the apk and hand it to
 * a VIEW intent outside the app. A second check after the releases are cleared should report none
 * and open nothing.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The upgrade check at launch, with the upgrade server offering version 2 (./start --upgrade 2). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    @BeforeClass
    public static void offerVersion2() {
        System.setProperty("standin.upgrade", "2");
    }

    @AfterClass
    public static void offerNone() {
        System.clearProperty("standin.upgrade");
    }

    @Test
    public void aNewerReleaseFoundAtLaunchIsDownloadedAndInstalledAndNoneLeavesTheAppAlone() {
        StartApp start = new StartApp();
        String out = start.boot(null) + start.run("idle");
        assertTrue(out, out.contains("server: upgrade.example check: vellatec-android versionCode 1, latest 2")
                && out.contains("opened outside the app: android.intent.action.VIEW file:") && out.contains("/upgrade-2.apk"));
        // Emptying the collector's releases is what makes the next check find "latest none";
        // otherwise version 2 would be offered again and installed a second time.
        StandIns.collector.releases.clear();
        out = start.run("open UpgradeManager.check()") + start.run("idle");
        assertTrue(out, out.contains("check: vellatec-android versionCode 1, latest none"));
        assertFalse(out, out.contains("opened outside the app"));
    }
}
