/*
 * Calls the React Native modules' @ReactMethods through a StartApp, as JS calls them, and compares
 * each step's output line exactly. Promises print "resolved"/"rejected" and callbacks print
 * "callback N got" (see StartApp.arguments). The boot's own output is kept so one test can check
 * the module names it listed.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The React Native modules' jobs, called through the start as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReactModuleJobsTest {

    private final StartApp start = new StartApp();
    /**
     * Boot output lists the React Native modules by name; marketManagerAndPlatformAreReachable
     * checks it.
     */
    private final String booted = start.boot(null);

    @Test
    public void persistenceManagerKeepsEachTypeAndGivesDefaultsForMissingKeys() {
        String[][] steps = {
                {"rct_setString(\"k\",\"v\")", "true"}, {"rct_getString(\"k\")", "\"v\""},
                {"rct_setInteger(\"i\",7)", "true"}, {"rct_getInteger(\"i\")", "7"},
                {"rct_setBool(\"b\",true)", "true"}, {"rct_getBool(\"b\")", "true"},
                {"rct_setFloat(\"f\",1.5)", "true"}, {"rct_getFloat(\"f\")", "1.5"},
                {"rct_getString(\"none\")", "\"\""}, {"rct_getInteger(\"none\")", "0"},
                {"rct_getBool(\"none\")", "false"}, {"rct_getFloat(\"none\")", "0.0"}};
        for (String[] step : steps) {
            // The method name is the text before '(', so the expected line names the module and
            // method without the arguments.
            String method = step[0].substring(0, step[0].indexOf('('));
            // Missing keys give the type's default: "", 0, false or 0.0.
            assertEquals("PersistenceManager." + method + " resolved: " + step[1],
                    start.run("PersistenceManager." + step[0]));
        }
    }

    @Test
    public void userAgentManagerGivesTheWebViewUserAgent() {
        assertTrue(start.run("UserAgentManager.rct_getDefaultWebViewUserAgent()")
                .matches("UserAgentManager.rct_getDefaultWebViewUserAgent resolved: \".+\""));
    }

    @Test
    public void privacyManagerReportsPermissionsAndOpensTheSettingsPage() {
        // The package info is changed before the status call, so the module reads the reduced
        // permission list.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("id.vellatec");
        // Robolectric grants the app what its manifest asks for: camera is no longer asked for
        app.requestedPermissions = Arrays.stream(app.requestedPermissions)
                .filter(p -> !p.equals(Manifest.permission.CAMERA)).toArray(String[]::new);
        // With camera removed from the requested permissions it reports 0, while location and
        // gallery report 1.
        assertEquals("PrivacyManager.rct_getPermissionStatus resolved: "
                        + "{\"PermissionLocation\":1,\"PermissionGallery\":1,\"PermissionCamera\":0}",
                start.run("PrivacyManager.rct_getPermissionStatus()"));
        assertEquals("PrivacyManager.rct_setCameraStatus resolved: null\n"
                        + "opened outside the app: android.settings.APPLICATION_DETAILS_SETTINGS package:id.vellatec",
                start.run("PrivacyManager.rct_setCameraStatus()"));
    }

    @Test
    public void permissionModuleCallsBackSuccessWhenAllowedAndFailureWhenDenied() {
        start.run("JDReactPermissionModule.requestPermission([\"android.permission.CAMERA\"])");
        // "allow" answers the permission dialog the request opened. The callback numbered 1 is the
        // method's first Callback parameter.
        assertEquals("JDReactPermissionModule.requestPermission callback 1 got: []", start.run("allow"));
        start.run("JDReactPermissionModule.requestPermission([\"android.permission.RECORD_AUDIO\"])");
        // A denial calls the second Callback parameter, the failure one.
        assertEquals("JDReactPermissionModule.requestPermission callback 2 got: []", start.run("deny"));
    }

    @Test
    public void marketManagerAndPlatformAreReachable() {
        assertTrue(booted, booted.contains("platform") && booted.contains("JDMarketManager"));
        // updatePin returns nothing and calls no promise or callback, so the step reports nothing.
        assertEquals("came back: nothing", start.run("JDMarketManager.updatePin(\"pin1\")"));
    }
}
