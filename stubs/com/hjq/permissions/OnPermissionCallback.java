// Stand-in for XXPermissions' result callback (com.github.getActivity:XXPermissions, not served by
// Maven Central; see XXPermissions).
package com.hjq.permissions;

import java.util.List;

/**
 * onDenied must be implemented here; the library gives it an empty default.
 */
public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: a denied permission can no longer be asked for (the user chose "don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
