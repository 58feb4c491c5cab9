/*
 * Static helpers the share flow uses around the target apps. They map platform ids to package
 * names and check installation, pick a target component, put text on the clipboard, and prepare
 * images: downloading through Glide, copying into app storage, encoding bitmaps and building file
 * URIs. getPackage feeds isInstalled, which feeds isApplicationAvailable. copyTextToClipboard also
 * writes the text to the "react-native" preferences store.
 */
package com.ixvivex.share.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixvivex.share.base.SharePlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareUtils {

    /***
     * 根据平台获取包名
     * @param platform
     * @return
     */
    public static String getPackage(Activity activity, int platform) {
        // Each mapped platform gets a hardcoded package; any other id, including Copy and the
        // Wechat sub-ids, gets "". For SMS the result is the device's default SMS app and can be
        // null when none is set.
        if (SharePlatform.WhatsApp == platform) {
            return "com.whatsapp";
        } else if (SharePlatform.Line == platform) {
            return "jp.naver.line.android";
        } else if (SharePlatform.Twitter == platform) {
            return "com.twitter.android";
        } else if (SharePlatform.Facebook == platform) {
            return "com.facebook.katana";
        } else if (SharePlatform.Instagram == platform) {
            return "com.instagram.android";
        } else if (SharePlatform.FacebookMessenger == platform) {
            return "com.facebook.orca";
        } else if (SharePlatform.SMS == platform) { /** 获取默认短信应用 Default SMS app */
            return Telephony.Sms.getDefaultSmsPackage(activity);
        } else if (SharePlatform.Wechat == platform) {
            return "com.tencent.mm";
        } else if (SharePlatform.Telegram == platform) {
            return "org.telegram.messenger";
        } else {
            return "";
        }
    }

    /***
     * sdk分享指定的组件
     * @param platform
     * @return
     */
    public static ComponentName getComponentName(Activity activity, int platform) {
        // Stays null for every platform except Line.
        ComponentName componentName = null;
        if (SharePlatform.Line == platform) {
            boolean isOldVersion = false;
            try {
                PackageManager packageManager = activity.getPackageManager();
                // If the app is not installed, NameNotFoundException is caught and isOldVersion
                // stays false, so the newer activity is chosen.
                PackageInfo packageInfo = packageManager.getPackageInfo("jp.naver.line.android", 0);
                if (null != packageInfo) {
                    String versionName = packageInfo.versionName;
                    // Only the major number is read. For example, "7.16.1" gives 7, which is below
                    // 8, so the older activity is used; "10.2" gives 10 and the newer one.
                    String[] versionPaths = versionName.split("\\.");
                    if (versionPaths.length > 0) {
                        int version = Integer.parseInt(versionPaths[0]);
                        if (version < 8) {
                            isOldVersion = true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (isOldVersion) {
                componentName = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
            } else {
                componentName = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
            }
        }
        return componentName;
    }

    /**
     * Bitmap转换成byte数组
     *
     * @param bmp       位图
     * @param isRecycle 是否释放内存
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written the bytes; once recycled, the caller must
        // not draw or reuse bmp.
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据url获取图片路径
     *
     * @param url 图片网络路径
     * @return 路径
     */
    public static String getImagePath(Activity activity, String url) {
        String path = "";
        try {
            // downloadOnly(...).get() blocks until Glide has the file, so this must run off the
            // main thread. Any failure, including an interrupted download, leaves path as "".
            File bitmapFile = Glide.with(activity).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            path = bitmapFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 文件复制
     *
     * @param fromFile
     */
    public static String copyFile(Activity activity, String fromFile, String fileName) {
        String file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        // The copy is always named fileName plus ".jpg", whatever the source format, and an
        // existing file with that name is overwritten.
        String filePath = file + fileName + ".jpg";
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            File sourceFile = new File(fromFile);
            // A missing source still returns the destination path although nothing was written
            // there, so callers cannot tell this from success.
            if (!sourceFile.exists()) {
                return filePath;
            } else {
                is = new FileInputStream(fromFile);
                os = new FileOutputStream(filePath);
                byte[] buffer = new byte[1444];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes streams left open when the copy throws partway; after a
            // normal copy they are already closed and closing again has no effect.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * 将文件复制到应用缓存目录
     *
     * @param fromFile
     */
    public static String copyFile2(Activity activity, String fromFile, String fileName) {
        // Unlike copyFile, the target is the internal cache dir, created if needed; "" means the
        // dir could not be made.
        String file = activity.getCacheDir().getPath() + "/";
        File dir = new File(file);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.exists()) {
            return "";
        }
        String filePath = file + fileName + ".jpg";
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            File sourceFile = new File(fromFile);
            // Past this point the contract matches copyFile: a missing source returns the path
            // with no file, and I/O errors are logged while the path is still returned.
            if (!sourceFile.exists()) {
                return filePath;
            } else {
                is = new FileInputStream(fromFile);
                os = new FileOutputStream(filePath);
                byte[] buffer = new byte[1444];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * 判断是否安装app
     *
     * @param packageName
     * @return
     */
    public static boolean isApplicationAvailable(Context context, String packageName) {
        // Null or empty names count as not installed before the package manager is queried.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Scans every installed package for an exact name match instead of asking for one package
        // directly.
        List<PackageInfo> pinfo = context.getPackageManager().
                getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn))
                    return true;
            }
        }
        return false;
    }

    /***
     * 文本复制到剪切板
     * @param context
     * @param text
     */
    public static void copyTextToClipboard(Activity context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is fixed; only the text is what paste targets receive.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);

        // The same text is also saved under the key clipboard_text in the "react-native"
        // preferences file.
        SPUtils spUtils = SPUtils.getInstance("react-native");
        spUtils.put("clipboard_text",text);
    }

    /***
     * 判断平台是否安装
     * @param platform
     * @return
     */
    public static boolean isInstalled(Activity activity,int platform) {
        boolean ret;
        String pack = getPackage(activity, platform);
        // An empty package means there is no app to check, so the platform counts as installed.
        // For example, QQ (id 3) maps to "" and returns true, as does SMS with no default app.
        if (TextUtils.isEmpty(pack)) {
            ret = true;
        } else {
            ret = isApplicationAvailable(activity, pack);
        }
        return ret;
    }

    public static Uri getUri(Context context, String authority, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
