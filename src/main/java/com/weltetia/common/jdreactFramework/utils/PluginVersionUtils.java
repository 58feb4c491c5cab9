/*
 * Works out which version of each plugin is on the device and which copy should be used.
 * Downloaded plugins sit in two slots, backup0 and backup1, under the download directory, and a
 * bundled copy may sit in the app assets. loadLocalVersion and getLocalVersions read the slot
 * version files and keep the newer slot, while readAssetVersion reads the bundled one.
 * loadCachedVersions keeps a plugin-to-version map in a static field and a preference, filling it
 * from asset version files when both are empty. getAllVersions and getVersionsJson merge cached
 * and downloaded maps with mergeVersions, keeping the newer version per plugin.
 */
package com.weltetia.common.jdreactFramework.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.jdreactFramework.JDReactConstant;
import com.weltetia.common.jdreactFramework.JDReactHelper;
import com.weltetia.common.jdreactFramework.download.PluginVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件版本工具类
 * 统一处理版本号的读取、解析和比较逻辑
 */
public class PluginVersionUtils {

    private static final String TAG = "ReactVersionUtils";
    /**
     * Plugin-to-version map filled by loadCachedVersions, where null or empty means not loaded
     * yet. The map itself is returned to callers, so any change they make shows up in later calls.
     */
    private static Map<String, String> versionCache;

    /**
     * 从本地存储中读取插件的版本号
     * 
     * @param pluginName 插件名称
     * @return 版本信息（pluginName, pluginVersion, pluginDir, testmodeVersion, commitId），如果不存在则返回空的版本对象
     */
    public static PluginVersion loadLocalVersion(String pluginName) {
        // Returned even when nothing is found or reading throws, so callers always get a non-null
        // object whose fields stay at their defaults.
        PluginVersion localVersion = new PluginVersion();
        try {
            // Each plugin has two slot directories, <download path>/<plugin>/backup0 and backup1,
            // each expected to hold a <plugin>.version file.
            File pluginDir = JDReactConstant.ReactDownloadPath;
            String backup0Dir = pluginDir.getAbsolutePath() + File.separator + pluginName + File.separator + "backup0";
            String backup1Dir = pluginDir.getAbsolutePath() + File.separator + pluginName + File.separator + "backup1";
            
            // 读取两个备份目录的版本信息
            PluginVersion backup0Version = ReactFileUtils.readVersionFile(backup0Dir + File.separator + pluginName + ".version");
            PluginVersion backup1Version = ReactFileUtils.readVersionFile(backup1Dir + File.separator + pluginName + ".version");
            
            // A null from readVersionFile is taken to mean that slot has no version. With both
            // slots present, the newer version wins.
            if (backup0Version != null && backup1Version != null) {
                int compareResult = PluginVersionComparator.compareVersions(backup0Version.pluginVersion, backup1Version.pluginVersion);
                // Ties keep backup0, so "1.2" in both slots selects backup0Dir.
                if (compareResult >= 0) {
                    localVersion.pluginName = pluginName;
                    localVersion.pluginVersion = backup0Version.pluginVersion;
                    localVersion.pluginDir = backup0Dir;
                    localVersion.testmodeVersion = backup0Version.testmodeVersion;
                    localVersion.commitId = backup0Version.commitId;
                } else {
                    localVersion.pluginName = pluginName;
                    localVersion.pluginVersion = backup1Version.pluginVersion;
                    localVersion.pluginDir = backup1Dir;
                    localVersion.testmodeVersion = backup1Version.testmodeVersion;
                    localVersion.commitId = backup1Version.commitId;
                }
            } else if (backup0Version != null) {
                // Only backup0 was readable, so it is used without any comparison.
                localVersion.pluginName = pluginName;
                localVersion.pluginVersion = backup0Version.pluginVersion;
                localVersion.pluginDir = backup0Dir;
                localVersion.testmodeVersion = backup0Version.testmodeVersion;
                localVersion.commitId = backup0Version.commitId;
            } else if (backup1Version != null) {
                localVersion.pluginName = pluginName;
                localVersion.pluginVersion = backup1Version.pluginVersion;
                localVersion.pluginDir = backup1Dir;
                localVersion.testmodeVersion = backup1Version.testmodeVersion;
                localVersion.commitId = backup1Version.commitId;
            }
        } catch (Exception e) {
            // 读取失败时返回空的版本对象
        }
        return localVersion;
    }

    /**
     * 获取最新版本号
     * 比较本地版本（ReactDownloadPath）和 assets版本，返回最新的版本号
     * 
     * @param pluginName 插件名称
     * @return 版本号，如果不存在则返回 null
     */
    public static String getLatestVersion(String pluginName) throws Exception{
        // 读取本地版本
        PluginVersion localVersion = loadLocalVersion(pluginName);
        // 读取 assets 版本
        PluginVersion assetsVersion = readAssetVersion(JDReactHelper.newInstance().getApplicationContext(), pluginName);

        // The asset copy wins ties. A side whose version is null is ignored.
        if (assetsVersion != null && assetsVersion.pluginVersion != null && localVersion != null && localVersion.pluginVersion != null) {
            int compareResult = PluginVersionComparator.compareVersions(assetsVersion.pluginVersion, localVersion.pluginVersion);
            if (compareResult >= 0) {
                return assetsVersion.pluginVersion;
            } else {
                return localVersion.pluginVersion;
            }
        } else if (assetsVersion != null && assetsVersion.pluginVersion != null) {
            return assetsVersion.pluginVersion;
        } else if (localVersion != null && localVersion.pluginVersion != null) {
            return localVersion.pluginVersion;
        }


        // Neither the download slots nor the assets yielded a version.
        return null;
    }

    /**
     * 加载缓存的版本信息
     * 优先从内存缓存读取，其次从SP，最后从assets读取
     * 
     * @return 插件名称到版本号的映射
     */
    public static Map<String, String> loadCachedVersions() {
        // A non-empty memory cache is returned directly, so the preference and the assets are read
        // only until a non-empty map is loaded in this process.
        if (versionCache != null && versionCache.size() != 0) {
            return versionCache;
        }
        
        // 尝试从SP中获取
        String v = ReactPreferenceUtils.getString("react_prefrence");
        if (!TextUtils.isEmpty(v)) {
            // The parsed JSON object is cast to a string map. An empty or null result falls
            // through to the asset scan.
            Map<String,String> tmp = (Map<String, String>) JDJSONObject.parse(v);
            if (tmp != null && tmp.size() != 0) {
                versionCache = tmp;
                return tmp;
            }
        }

        // 从assets读取所有插件版本
        Map<String, String> versions = new ArrayMap<>();
        // Each non-empty value is opened as an asset path to a version file and parsed. A file
        // that throws IOException is skipped.
        ArrayMap<String, String> reactBridgeVersions = (ArrayMap<String, String>) ReactFileUtils.getAssetVersionFiles();
        if (reactBridgeVersions != null && !reactBridgeVersions.isEmpty()) {
            Context applicationContext = JDReactHelper.newInstance().getApplicationContext();
            for (Iterator<Map.Entry<String, String>> iter = reactBridgeVersions.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> entry = iter.next();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    InputStream in = null;
                    PluginVersion pluginVersion = null;
                    try {
                        in = applicationContext.getAssets().open(value);
                        pluginVersion = ReactFileUtils.parseVersion(in);
                    } catch (IOException e) {
                        // 读取失败时忽略
                    } finally {
                        if (in != null) {
                            try {
                                // Closed in finally so the stream is released whether parsing
                                // succeeded or threw.
                                in.close();
                            } catch (IOException e) {
                                // 关闭失败忽略
                            }
                        }
                    }
                    if (pluginVersion != null && pluginVersion.pluginVersion != null) {
                        // Keyed by the plugin name read from the file, not by the entry key. A
                        // later file with the same name overwrites an earlier one.
                        versions.put(pluginVersion.pluginName, pluginVersion.pluginVersion);
                    }
                }
            }
            
            // 保存到内存缓存和SP
            if (versionCache != null) {
                // At this point the cache is null or empty, since a non-empty one returned
                // earlier. It is emptied and then replaced by the new map.
                versionCache.clear();
            }
            versionCache = versions;
            
            // Only a non-empty map is saved, so a scan that finds no versions runs again on the
            // next call.
            if (versionCache != null && versionCache.size() != 0) {
                String jsonString = new JSONObject(versionCache).toString();
                ReactPreferenceUtils.putString("react_prefrence", jsonString);
            }
        }
        
        // If the asset list is empty, the cache is left as it was and a fresh empty map is
        // returned.
        return versions;
    }

    /**
     * 获取本地已下载的版本信息
     * 
     * @return 插件名称到版本号的映射
     */
    public static Map<String, String> getLocalVersions() {
        Map<String, String> onlinePluginVersion = new ArrayMap<>();
        // getPluginDirs supplies a plugin name to directory map. Each directory's two slot version
        // files are read in turn.
        Map<String, String> pluginVersionDir = ReactFileUtils.getPluginDirs();

        if (pluginVersionDir != null && !pluginVersionDir.isEmpty()) {
            for (Map.Entry<String, String> stringStringEntry : pluginVersionDir.entrySet()) {
                String pluginName = stringStringEntry.getKey();
                String backup0FilePath = stringStringEntry.getValue()+File.separator+"backup0"+File.separator+pluginName+".version";
                String backup1FilePath = stringStringEntry.getValue()+File.separator+"backup1"+File.separator+pluginName+".version";
                PluginVersion currentVersion = ReactFileUtils.readVersionFile(backup0FilePath);
                PluginVersion backup1Version = ReactFileUtils.readVersionFile(backup1FilePath);
                
                PluginVersion finalVersion = null;
                // Both slots have versions, so pickNewer keeps the newer one, with ties going to
                // backup0. The key is backup0's own plugin name.
                if (currentVersion != null && backup1Version != null && currentVersion.pluginVersion != null && backup1Version.pluginVersion != null) {
                    finalVersion = pickNewer(currentVersion, backup1Version);
                    onlinePluginVersion.put(currentVersion.pluginName, finalVersion.pluginVersion);
                } else if (currentVersion != null) {
                    // Also reached when both files exist but one has a null version. Then only
                    // backup0 is considered, and an empty backup0 version adds nothing, even if
                    // backup1 has one.
                    if (!TextUtils.isEmpty(currentVersion.pluginVersion)) {
                        onlinePluginVersion.put(currentVersion.pluginName, currentVersion.pluginVersion);
                    }
                } else if (backup1Version != null) {
                    // Only backup1 could be read.
                    if (!TextUtils.isEmpty(backup1Version.pluginVersion)) {
                        onlinePluginVersion.put(backup1Version.pluginName, backup1Version.pluginVersion);
                    }
                }
            }
        }
        
        return onlinePluginVersion;
    }

    /**
     * 获取本地已下载的版本详细信息
     *
     * @return 返回所有插件的版本信息对象
     */
    public static Map<String, PluginVersion> getLocalVersionInfos() {
        // Same slot choice as getLocalVersions, but the chosen slot's whole PluginVersion is
        // stored instead of its version string.
        Map<String, PluginVersion> onlinePluginVersion = new ArrayMap<>();
        Map<String, String> pluginVersionDir = ReactFileUtils.getPluginDirs();

        if (pluginVersionDir != null && !pluginVersionDir.isEmpty()) {
            for (Map.Entry<String, String> stringStringEntry : pluginVersionDir.entrySet()) {
                String pluginName = stringStringEntry.getKey();
                String backup0FilePath = stringStringEntry.getValue()+File.separator+"backup0"+File.separator+pluginName+".version";
                String backup1FilePath = stringStringEntry.getValue()+File.separator+"backup1"+File.separator+pluginName+".version";
                PluginVersion currentVersion = ReactFileUtils.readVersionFile(backup0FilePath);
                PluginVersion backup1Version = ReactFileUtils.readVersionFile(backup1FilePath);

                PluginVersion finalVersion = null;
                if (currentVersion != null && backup1Version != null && currentVersion.pluginVersion != null && backup1Version.pluginVersion != null) {
                    finalVersion = pickNewer(currentVersion, backup1Version);
                    onlinePluginVersion.put(currentVersion.pluginName, finalVersion);
                } else if (currentVersion != null) {
                    if (!TextUtils.isEmpty(currentVersion.pluginVersion)) {
                        onlinePluginVersion.put(currentVersion.pluginName, currentVersion);
                    }
                } else if (backup1Version != null) {
                    if (!TextUtils.isEmpty(backup1Version.pluginVersion)) {
                        onlinePluginVersion.put(backup1Version.pluginName, backup1Version);
                    }
                }
            }
        }

        return onlinePluginVersion;
    }

    /**
     * 获取所有版本信息（合并本地已下载和缓存的版本）
     * 
     * @return 插件名称到版本号的映射
     */
    public static Map<String, String> getAllVersions() {
        // The cache is passed as map1, so when both sides compare equal the cached string is kept.
        Map<String, String> cache = loadCachedVersions();
        Map<String, String> local = getLocalVersions();
        
        return mergeVersions(cache, local);
    }

    /**
     * 获取所有版本信息的JSON字符串
     * 
     * @return JSON字符串，格式为 [{"name":"pluginName1","version":"1.0.0"},...]；没有版本信息时返回 null
     */
    public static String getVersionsJson() {
        // Same merge as getAllVersions, so cached versions win ties over downloaded ones.
        Map<String, String> curvers = getLocalVersions();
        Map<String, String> pluginVersions = mergeVersions(loadCachedVersions(), curvers);
        
        if (pluginVersions != null && !pluginVersions.isEmpty()) {
            JSONArray versionsArray = new JSONArray();
            for (Map.Entry<String, String> entry : pluginVersions.entrySet()) {
                // Each entry becomes {"name": plugin, "version": version}. An entry whose put
                // throws is left out of the array.
                JSONObject item = new JSONObject();
                try {
                    item.put("name", entry.getKey());
                    item.put("version", entry.getValue());
                    versionsArray.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return versionsArray.toString();
        }
        
        // Returns null, not "[]", when neither source has any versions.
        return null;
    }

    /**
     * 从两个版本中选择较新的版本
     * 
     * @param version1 版本1
     * @param version2 版本2
     * @return 较新的版本
     */
    private static PluginVersion pickNewer(PluginVersion version1, PluginVersion version2) {
        // Only a strictly newer version2 wins, and ties return version1.
        if (PluginVersionComparator.compareVersions(version1.pluginVersion, version2.pluginVersion) < 0) {
            return version2;
        }
        return version1;
    }

    /**
     * 合并两个版本映射，选择每个插件的较新版本
     * 
     * @param map1 版本映射1
     * @param map2 版本映射2
     * @return 合并后的版本映射
     */
    public static Map<String, String> mergeVersions(Map<String, String> map1, Map<String, String> map2) {
        Map<String, String> mergedMap = new ArrayMap<>();
        
        // When both maps are null or empty, the result is a new empty map.
        if ((map1 == null || map1.size() == 0) && (map2 == null || map2.size() == 0)) {
            return mergedMap;
        }
        
        // With one side empty, the other map itself is returned, not a copy, so the result may be
        // the shared cache instance from loadCachedVersions.
        if (map2 == null || map2.size() == 0) {
            return map1;
        }
        
        if (map1 == null || map1.size() == 0) {
            return map2;
        }

        // 处理map1中的所有键值对
        for (Map.Entry<String, String> entry1 : map1.entrySet()) {
            String key = entry1.getKey();
            String value1 = entry1.getValue();

            // Example: map1 {a:"1.2"} and map2 {a:"1.10", b:"2.0"}. Comparing "1.2" with "1.10"
            // gives minors 2 < 10, so a gets "1.10", and b is added by the second loop.
            if (map2.containsKey(key)) {
                try {
                    String value2 = map2.get(key);
                    int compareResult = PluginVersionComparator.compareVersions(value1, value2);
                    
                    // Ties keep map1's string, so "1.2" is kept over "1.2.0" because both give
                    // {1,2}.
                    if (compareResult >= 0) {
                        mergedMap.put(key, value1); // 使用map1的较大值
                    } else {
                        mergedMap.put(key, value2); // 使用map2的较大值
                    }
                } catch (Exception e) {
                    // 比较失败时，如果value1不为null，使用value1
                    if (value1 != null) {
                        mergedMap.put(key, value1);
                    }
                }
            } else {
                mergedMap.put(key, value1);
            }
        }

        // 添加map2中剩余的键值对（map1中没有的）
        for (Map.Entry<String, String> entry2 : map2.entrySet()) {
            String key = entry2.getKey();
            String value2 = entry2.getValue();
            
            if (!mergedMap.containsKey(key)) {
                mergedMap.put(key, value2);
            }
        }
        
        return mergedMap;
    }

    /**
     * 读取 assets 中的版本信息
     * 
     * @param context Context 对象
     * @param plugin_name 插件名称
     * @return 版本信息，如果读取失败则返回 null
     */
    public static PluginVersion readAssetVersion(Context context, String plugin_name) {
        try {
            // Bundled copies are read from the asset path jdreact/<plugin>/<plugin>.version.
            String v = "jdreact" + File.separator + plugin_name + File.separator + plugin_name + ".version";
            String videoUrl = "jdreact" + File.separator + plugin_name;
            PluginVersion ver= ReactFileUtils.parseVersion(context.getAssets().open(v));
            if (ver != null) {
                // pluginDir becomes the relative asset folder jdreact/<plugin>, unlike the
                // absolute slot paths set by loadLocalVersion.
                ver.pluginDir = videoUrl;
            }
            return ver;
        } catch (Exception e) {
        }
        // Any failure, such as a missing asset, yields null.
        return null;
    }

    /**
     * 比较 assets 和本地版本，判断使用哪个版本
     * 
     * @param context Context 对象
     * @param pluginName 插件名称
     * @return 1 表示使用 assets 版本，0 表示使用本地版本，-1 表示两者都不存在
     */
    public static int compareVersionSources(Context context, String pluginName) {
        PluginVersion localVersion = loadLocalVersion(pluginName);
        PluginVersion assetsVersion = readAssetVersion(context, pluginName);
        
        // Ties favour the assets (1). A side whose version is null counts as absent.
        if (assetsVersion != null && assetsVersion.pluginVersion != null && 
            localVersion != null && localVersion.pluginVersion != null) {
            // 两者都存在时，比较版本号
            int compareResult = PluginVersionComparator.compareVersions(assetsVersion.pluginVersion, localVersion.pluginVersion);
            if (compareResult >= 0) {
                return 1; // 使用 assets 版本
            } else {
                return 0; // 使用本地版本
            }
        } else if (localVersion != null && localVersion.pluginVersion != null) {
            // Only the download slots have a version.
            return 0; // 使用本地版本
        } else if (assetsVersion != null && assetsVersion.pluginVersion != null) {
            return 1; // 使用 assets 版本
        }
        
        return -1; // 两者都不存在
    }
}
