/*
 * Collects device and network details as strings and prepares photos for upload.
 * encodeImageToBase64 chains decodeSampledBitmap, which downsamples toward 480 by 800 and applies
 * EXIF rotation, with compressToBase64, which lowers JPEG quality until the output fits 2000 KB.
 * getSubscriberId resolves a slot's subscription id by reflection on SubscriptionManager, and
 * getOperatorName matches its result against fixed prefixes. Other helpers report network type,
 * screen size, resolution and a root check. All methods are static and no state is kept.
 */
package com.jd.feedback.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceUtils2 {

    /**
     * Picks the data-subscription getter by API level: getDefaultDataSubscriptionId from N,
     * getDefaultDataSubId before. It then looks up SubscriptionInfo for the given SIM slot. An
     * empty slot, or any reflection exception, leaves the result at -1.
     */
    private static int getSubscriptionIdForSlot(Context context, int slotId) {
        int subscriptId = -1;
        try {
            Class clazz = Class.forName("android.telephony.SubscriptionManager");
            Method method = null;
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                method = clazz.getDeclaredMethod("getDefaultDataSubscriptionId");
            } else {
                method = clazz.getDeclaredMethod("getDefaultDataSubId");
            }
            method.setAccessible(true);
            int dataSlotId = (int) method.invoke(clazz);
            method = clazz.getDeclaredMethod("from", Context.class);
            method.setAccessible(true);
            Object obj = method.invoke(clazz, context);
            method = clazz.getDeclaredMethod("getActiveSubscriptionInfoForSimSlotIndex", int.class);
            method.setAccessible(true);
            Object activeSubscriptionInfoList = method.invoke(obj, slotId);
            Class clazz2 = Class.forName("android.telephony.SubscriptionInfo");
            if (activeSubscriptionInfoList != null) {
                method = clazz2.getMethod("getSubscriptionId");
                method.setAccessible(true);
                subscriptId = (int) method.invoke(activeSubscriptionInfoList);
            }
        } catch (Exception e) {

        }
        return subscriptId;
    }

    /**
     * Returns the smaller of the two rounded ratios. A 1080 wide by 1920 high source against 480
     * by 800 gives round(2.25) = 2 and round(2.4) = 2, so 2. A 3000 by 4000 source gives 6 and 5,
     * so 5. Images within both bounds keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns WIFI, a 2G/3G/4G label for mobile networks, or the NONE label with its leading
     * space. The NONE label covers both no active network and any other connection type.
     */
    public static String getNetworkType(Context context) {
        String netType = " NONE";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {

            int networkType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // LTE reports 4G and EVDO_0 reports 3G only when not roaming, otherwise 2G. UMTS and
            // HSDPA always report 3G, and every other subtype reports 2G.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (!telephonyManager.isNetworkRoaming()) {
                        netType = "4G";
                    } else {
                        netType = "2G";
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    if (!telephonyManager.isNetworkRoaming()) {
                        netType = "3G";
                    } else {
                        netType = "2G";
                    }
                    break;
                default:
                    if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                        telephonyManager.isNetworkRoaming();
                    }
                    netType = "2G";
                    break;
            }
        }
        return netType;
    }

    /**
     * Quality starts at 100 and drops by 15 while the output exceeds 2000 KB (integer KB, so up to
     * 1023 extra bytes still pass). The steps run 100, 85, 70, 55, 40, 25, 10. If quality 10 is
     * still too large, the stream has just been reset, so the result is an empty string.
     */
    private static String compressToBase64(Bitmap bitmap) {
        long time = System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        for (Bitmap.CompressFormat f = Bitmap.CompressFormat.JPEG; ; ) {
            bitmap.compress(f, quality, baos);
            if (baos.toByteArray().length / 1024 <= 2000) {
                break;
            }
            baos.reset();
            quality -= 15;
            if (quality <= 0) {
                break;
            }
            f = Bitmap.CompressFormat.JPEG;
        }

        byte[] bytes = baos.toByteArray();

        // Base64.DEFAULT wraps lines and ends with a newline.
        String result = new String(Base64.encode(bytes, Base64.DEFAULT));

        // The logged cost is truncated to whole seconds.
        Log.i("Feedback", "compressAndEncode:  cost" + ((System.currentTimeMillis() - time) / 1000));

        return result;
    }

    /**
     * Decodes downsampled and rotated, then JPEG-compresses and Base64-encodes.
     */
    public static String encodeImageToBase64(String filePath) {
        return compressToBase64(decodeSampledBitmap(filePath));
    }

    /**
     * Decodes twice: first only to read the size, then with inSampleSize applied. Resetting
     * inJustDecodeBounds before the second call is what makes it return pixels.
     */
    private static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 若设为true，不会申请内存，只会读取图片属性，也就是options里的属性
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = getExifRotation(path);
        // Rotates by the EXIF angle so the photo shows upright; the filter flag smooths the
        // rotated pixels.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }


    /**
     * inches is the width in pixels over xdpi. The string joins inches times inches and (height
     * over ydpi) times inches with an x. For example, 1080 by 1920 pixels at 400 dpi gives roughly
     * 7.29x12.96.
     */
    public static String getScreenInches(Context context) {
        String screenInches = "";
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕的宽的像素点的个数
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;//屏幕的高的像素点的个数
        float inches = screenWidth / xdpi;
        screenInches = screenInches + String.valueOf(inches * inches) + "x" + String.valueOf(screenHeight / ydpi * inches);
        return screenInches;
    }

    /**
     * Unreadable EXIF leaves the value at ORIENTATION_NORMAL, returning 0. Only the three plain
     * rotation tags map to angles; any other tag returns 0.
     */
    private static int getExifRotation(String imgPath) {
        int degree = 0;
        int value = 1;
        try {
            ExifInterface exifReader = new ExifInterface(imgPath);
            value = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
        }
        switch (value) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * True when an su binary exists in either system directory checked; any exception during the
     * check counts as false.
     */
    public static boolean isRooted(Context context) {
        try {
            File file = new File("/system/bin/su");
            if (file.exists()) {
                return true;
            }

            file = new File("/system/xbin/su");
            if (file.exists()) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Pixel size of the display as width x height, for example 1080x1920.
     */
    public static String getResolution(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕的宽的像素点的个数
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;//屏幕的高的像素点的个数
        return String.valueOf(screenWidth) + "x" + String.valueOf(screenHeight);
    }

    /**
     * Tries the per-subscription getSubscriberId by reflection for SIM slot 0, taking an int id
     * above API 21 and a long id on 21. Errors are printed and leave the empty string. When
     * READ_PHONE_STATE is granted, the value ends up as getNetworkOperator's result. Null becomes
     * empty, so getOperatorName can call startsWith without a null check.
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            if (Build.VERSION.SDK_INT > 21) {
                Method getSubscriberIdMethod = cls.getMethod("getSubscriberId", int.class);
                Object invoke = getSubscriberIdMethod.invoke(tm, getSubscriptionIdForSlot(context, 0));
                imsi = (String) invoke;
            } else if (Build.VERSION.SDK_INT == 21) {
                Method getSubscriberIdMethod = cls.getMethod("getSubscriberId", long.class);
                Object invoke = getSubscriberIdMethod.invoke(tm, (long) getSubscriptionIdForSlot(context, 0));
                imsi = (String) invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isHasPermission = PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);
        if (isHasPermission) {
            try {
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            imsi = tm.getNetworkOperator();
        }
        if (imsi == null)
            imsi = "";
        return imsi;
    }

    /**
     * Compares the leading digits against three fixed groups of prefixes and returns that group's
     * label. When nothing matches, including an empty string, it returns the unknown label.
     */
    public static String getOperatorName(Context context) {
        String imsi = getSubscriberId(context);
        String host = "未知";
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007") || imsi.startsWith("46008")) {
            host = "中国移动";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
            host = "中国联通";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            host = "中国电信";
        }
        return host;
    }
}
