/*
 * Shared constants for the network layer: the two supported methods, and the loading dialog, which
 * is fetched from CommonLoadingDialog's single instance on every call.
 */
package com.jd.mrd.network_common.constant;

import com.jd.mrd.network_common.Interface.ILoadinDialog;
import com.jd.mrd.network_common.view.CommonLoadingDialog;

public class NetworkConstant {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * The loading dialog shared by every request.
     */
    public static ILoadinDialog getDialog() {
        return CommonLoadingDialog.getInstanceDialog();
    }
}
