/*
 * Picks which copy of a plugin to load from a three-way result of
 * PluginVersionUtils.compareVersionSources, and returns that copy's PluginVersion with its folder
 * path set.
 */
package com.weltetia.common.jdreactFramework.download;

import android.content.Context;

import com.weltetia.common.jdreactFramework.utils.PluginVersionUtils;

public class PluginDirHelper {

    /**
     * The newer of the downloaded and the assets copy of a plugin, or null when there is none;
     * an assets copy's folder is given as an "assets://" path, the form React Native loads from.
     */
    public static PluginVersion getPluginDir(Context context, String pluginName) {
        // Only 0 and 1 pick a copy; every other result gives the caller null.
        switch (PluginVersionUtils.compareVersionSources(context, pluginName)) {
            case 0:
                return PluginVersionUtils.loadLocalVersion(pluginName);
            case 1:
                PluginVersion version = PluginVersionUtils.readAssetVersion(context, pluginName);
                version.pluginDir = "assets://" + version.pluginDir;
                return version;
            default:
                return null;
        }
    }
}
