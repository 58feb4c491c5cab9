/*
 * Checks that PluginVersionUtils reports, for each plugin, the higher of the version bundled in
 * the app's assets and the versions written under the download folder. The test writes a zip laid
 * out like an APK asset tree and adds it to the app's AssetManager. It then writes .version JSON
 * files into backup folders under JDReactConstant.ReactDownloadPath. Finally it asks for single
 * versions and for the whole JSON list. Asset and downloaded files share the JSON shape that
 * version() builds.
 */
package com.weltetia.common.jdreactFramework.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weltetia.common.jdreactFramework.JDReactConstant;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginVersionUtilsTest {

    /**
     * Builds the JSON body that both sources use, with keys pluginName and pluginVersion; the
     * strings are pasted in unescaped, so names and versions must not hold quotes.
     */
    private static String version(String name, String version) {
        return "{\"pluginName\":\"" + name + "\",\"pluginVersion\":\"" + version + "\"}";
    }

    private static void download(String name, String backup, String version) throws Exception {
        // The path is <download root>/<name>/<backup>/<name>.version, so one plugin can have
        // several backup folders, as home has below.
        File file = new File(JDReactConstant.ReactDownloadPath, name + "/" + backup + "/" + name + ".version");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), version(name, version).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newerOfDownloadedAndAssetVersionIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // assets jdreact/<plugin>/<plugin>.version, with folder entries so the folder lists, in a package added to the assets
        File apk = new File(app.getCacheDir(), "plugins.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String[] asset : new String[][]{{"home", "1.2"}, {"cart", "2.0"}, {"feed", "1.9"}}) {
                zip.putNextEntry(new ZipEntry("assets/jdreact/" + asset[0] + "/"));
                zip.putNextEntry(new ZipEntry("assets/jdreact/" + asset[0] + "/" + asset[0] + ".version"));
                zip.write(version(asset[0], asset[1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        app.getAssets().addAssetPath(apk.getPath());
        download("home", "backup0", "1.1");
        download("home", "backup1", "1.5");
        download("cart", "backup0", "1.9");
        // The test requires dot-separated parts to compare as numbers: feed's download 1.10 must
        // beat its asset 1.9, which a plain string compare would reverse.
        download("feed", "backup0", "1.10");

        // For home, downloads 1.1 and 1.5 against asset 1.2 give 1.5, so every backup folder
        // counts, not only backup0; for cart, asset 2.0 beats download 1.9.
        assertEquals("1.5", PluginVersionUtils.getLatestVersion("home"));
        assertEquals("2.0", PluginVersionUtils.getLatestVersion("cart"));
        assertEquals("1.10", PluginVersionUtils.getLatestVersion("feed"));
        JSONArray json = new JSONArray(PluginVersionUtils.getVersionsJson());
        // A TreeMap sorts by name, so the check below does not depend on the order in which
        // getVersionsJson lists the plugins.
        Map<String, String> listed = new TreeMap<>();
        for (int i = 0; i < json.length(); i++) {
            listed.put(json.getJSONObject(i).getString("name"), json.getJSONObject(i).getString("version"));
        }
        assertEquals("{cart=2.0, feed=1.10, home=1.5}", listed.toString());
    }
}
