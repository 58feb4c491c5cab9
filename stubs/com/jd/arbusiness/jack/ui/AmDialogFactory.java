// Stand-in for the AR resource SDK's dialog types (see ArSdkManager).
package com.jd.arbusiness.jack.ui;

public class AmDialogFactory {
    public static class AmDialog {
    }
}
