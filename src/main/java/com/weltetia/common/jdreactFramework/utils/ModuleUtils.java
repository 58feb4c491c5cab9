/*
 * Answers whether a bundle can be loaded, using PluginVersionUtils' latest-version lookup.
 */
package com.weltetia.common.jdreactFramework.utils;

public class ModuleUtils {

    /** A module is available when a downloaded or an assets copy of its bundle has a version. */
    public static boolean getModuleAvailability(String bundleName) {
        try {
            return PluginVersionUtils.getLatestVersion(bundleName) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
