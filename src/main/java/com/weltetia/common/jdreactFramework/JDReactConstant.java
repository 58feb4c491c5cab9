/*
 * Holds the plugin download folder, resolved once on the class's first use through JDReactHelper's
 * application context.
 */
package com.weltetia.common.jdreactFramework;

import java.io.File;

public class JDReactConstant {

    /** Downloaded plugins: one folder per plugin, holding backup0 and backup1. */
    public static final File ReactDownloadPath = new File(JDReactHelper.newInstance().getApplicationContext().getFilesDir(), "jdreact");
}
