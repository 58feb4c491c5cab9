/*
 * Orders two version strings by their first two dot-separated parts. compareVersions handles empty
 * input first, then compares integer major and minor pairs from parseMajorMinor. Only when either
 * string fails that parse does it fall back to parseVersionNumber, which turns each string into
 * one float. Segments after the second never affect the result.
 */
package com.weltetia.common.jdreactFramework.utils;

import android.text.TextUtils;

/**
 * 版本比较工具类
 * 提供版本号解析和比较功能
 */
public class PluginVersionComparator {

    /**
     * 解析版本号字符串为浮点数
     * 支持多种版本号格式：
     * 1. 纯数字格式: "1.1" -> 1.1f
     * 2. 带series的格式: "1.1.62.series" -> 1.1f
     * 3. 多段版本号: "1.2.3" -> 1.2f
     * 
     * @param versionStr 版本号字符串
     * @return 解析后的版本号（浮点数），解析失败时返回默认值 0.1f
     */
    private static float parseVersionNumber(String versionStr) {
        // Fallback when no parse succeeds, so every unparseable string ranks as 0.1.
        float number = 0.1F;

        try {
            // 方式1: 尝试直接解析为浮点数（适用于简单的版本号格式，如 "1.1"）
            number = Float.parseFloat(versionStr);
        } catch (Exception e) {
            // Example: "1.1.62.series" fails the direct parse, splits into four segments and is
            // rebuilt as "1.1", giving 1.1f. A two-segment string such as "1.x" skips the rebuild
            // and keeps 0.1f.
            try {
                // 方式2: 如果直接解析失败，则获取版本号的前两位（表示主版本号和次版本号）
                String[] segments = versionStr.split("\\.");  // 按"."分割版本号
                StringBuilder normalizedVersion = new StringBuilder();
                
                // 根据分割的段数处理版本号
                if (segments.length > 2) {
                    // 获取主版本号和次版本号
                    for (int i = 0; i < 2; i++) {
                        normalizedVersion.append(segments[i]);  // 添加当前段的版本号
                        if (i == 0) {
                            normalizedVersion.append('.');  // 在主版本号和次版本号之间添加分隔符
                        }
                    }
                    // 解析第一部分和第二部分版本号为浮点数
                    number = Float.parseFloat(normalizedVersion.toString());
                }
            } catch (Exception ex) {
                // 解析失败时保留默认值 0.1f
            }
        }
        return number;
    }

    /**
     * 比较两个版本号
     * 
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 如果 version1 > version2 返回 1；
     *         如果 version1 < version2 返回 -1；
     *         如果相等返回 0
     */
    public static int compareVersions(String version1, String version2) {
        // 如果两者都为空，返回0
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            // TextUtils.isEmpty treats null as empty, so null and "" compare equal.
            return 0;
        }
        
        // 如果version1为空，认为version1较小
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        
        // 如果version2为空，认为version1较大
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        
        // 主版本号和次版本号均为整数时，按整数逐段比较
        int[] v1Parts = parseMajorMinor(version1);
        int[] v2Parts = parseMajorMinor(version2);
        if (v1Parts != null && v2Parts != null) {
            // Example: "1.10" vs "1.9" gives {1,10} and {1,9}. The majors tie and 10 > 9, so the
            // result is 1. "2.0.5" and "2.0.1" yield equal pairs and return 0.
            return v1Parts[0] != v2Parts[0] ? Integer.compare(v1Parts[0], v2Parts[0])
                    : Integer.compare(v1Parts[1], v2Parts[1]);
        }

        // 解析版本号
        float v1Number = parseVersionNumber(version1);
        float v2Number = parseVersionNumber(version2);
        
        // 数值比较
        if (v1Number > v2Number) {
            return 1;
        } else if (v1Number < v2Number) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns {major, minor}, with minor 0 for a single segment, so " 3 " gives {3, 0}. Returns
     * null when either segment is not an integer, which sends compareVersions to the float path.
     */
    private static int[] parseMajorMinor(String versionStr) {
        String[] segments = versionStr.trim().split("\\.");
        try {
            int major = Integer.parseInt(segments[0].trim());
            int minor = segments.length > 1 ? Integer.parseInt(segments[1].trim()) : 0;
            return new int[]{major, minor};
        } catch (Exception e) {
            return null;
        }
    }
}
