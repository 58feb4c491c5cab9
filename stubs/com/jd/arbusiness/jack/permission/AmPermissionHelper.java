// Stand-in for the AR resource SDK's permission types (see ArSdkManager).
package com.jd.arbusiness.jack.permission;

public class AmPermissionHelper {
    public abstract static class AbstractPermissionResultCallBack {
    }
}
