/*
 * getLanguage is the one source: the stored code when MMKV holds one with a non-null value,
 * otherwise the device locale's language; the other two methods build a Locale from it.
 */
package id.vellatec.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.tencent.mmkv.MMKV;

import id.vellatec.base.LiveBase;
import id.vellatec.model.Language;

import java.util.Locale;

/**
 * The module's language, as stored by LiveBase.setLanguage; the device's until one is stored.
 */
public class LanguageUtils {

    public static String getLanguage() {
        Language language = MMKV.defaultMMKV().decodeParcelable("language", Language.class);
        return language == null || language.getLanguage() == null ? Locale.getDefault().getLanguage() : language.getLanguage();
    }

    public static String getStringByLocale(Context context, @StringRes int id) {
        // A null context falls back to LiveBase's; the locale goes into a copy of the
        // configuration, so only this lookup is translated.
        Context base = context == null ? LiveBase.getContext() : context;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(getLanguage()));
        return base.createConfigurationContext(config).getString(id);
    }

    public static void updateAppContextLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the resources' own configuration, so later lookups through them use the
        // language.
        config.setLocale(new Locale(getLanguage()));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
