// Stand-in for an AR resource SDK callback (see ArSdkManager).
package com.jd.arbusiness.interfaces;

import com.jd.arbusiness.bean.DeviceSupportInfo;

public interface DeviceSupportInfoCb {
    void onEnd(DeviceSupportInfo result);

    void onError(Exception e);
}
