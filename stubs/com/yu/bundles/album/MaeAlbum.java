// Stand-in for com.yu.bundles.album (the MaeAlbum image picker, not served): entry point.
package com.yu.bundles.album;

import android.app.Activity;

import com.yu.bundles.album.image.ImageEngine;

public class MaeAlbum {
    static ImageEngine imageEngine;

    public static void setImageEngine(ImageEngine engine) {
        imageEngine = engine;
    }

    public static ConfigBuilder from(Activity activity) {
        return new ConfigBuilder(activity);
    }
}
