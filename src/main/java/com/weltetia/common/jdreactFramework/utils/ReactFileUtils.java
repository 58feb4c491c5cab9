/*
 * Locates plugin version files among the downloaded plugins and in the app's assets, and parses
 * them with fastjson into PluginVersion. readVersionFile first checks that the path is a regular
 * file and returns null on any read or parse failure. parseVersion passes IOException through to
 * callers that handle it. Both listing methods return maps keyed by folder name, which are empty
 * when nothing is found.
 */
package com.weltetia.common.jdreactFramework.utils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.weltetia.common.jdreactFramework.JDReactConstant;
import com.weltetia.common.jdreactFramework.JDReactHelper;
import com.weltetia.common.jdreactFramework.download.PluginVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Plugin files: a version file is a JSON object with PluginVersion's field names.
 */
public class ReactFileUtils {

    private static final String ASSETS_DIR = "jdreact";

    /** The version file at a path, or null when it is missing or unreadable. */
    public static PluginVersion readVersionFile(String path) {
        // Missing paths and directories both return null here before any stream is opened.
        if (!new File(path).isFile()) {
            return null;
        }
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (InputStream in = new FileInputStream(path)) {
            return parseVersion(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static PluginVersion parseVersion(InputStream in) throws IOException {
        return JSON.parseObject(in, PluginVersion.class);
    }

    /** Plugin name to the assets path of its version file, for each folder under assets "jdreact". */
    public static ArrayMap<String, String> getAssetVersionFiles() {
        ArrayMap<String, String> files = new ArrayMap<>();
        try {
            String[] plugins = JDReactHelper.newInstance().getApplicationContext().getAssets().list(ASSETS_DIR);
            if (plugins != null) {
                for (String plugin : plugins) {
                    // The path follows jdreact/name/name.version, so plugin demo maps to
                    // jdreact/demo/demo.version; the file itself is not checked for existence.
                    files.put(plugin, ASSETS_DIR + "/" + plugin + "/" + plugin + ".version");
                }
            }
        } catch (IOException e) {
            // no assets plugins
        }
        return files;
    }

    /** Plugin name to its folder, for each folder under ReactDownloadPath. */
    public static Map<String, String> getPluginDirs() {
        Map<String, String> dirs = new ArrayMap<>();
        // listFiles returns null when the folder is missing or unreadable, and that case yields an
        // empty map.
        File[] plugins = JDReactConstant.ReactDownloadPath.listFiles(File::isDirectory);
        if (plugins != null) {
            for (File plugin : plugins) {
                dirs.put(plugin.getName(), plugin.getAbsolutePath());
            }
        }
        return dirs;
    }
}
