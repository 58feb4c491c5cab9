// Stand-in for an AR resource SDK callback (see ArSdkManager).
package com.jd.arbusiness.interfaces;

import com.jd.arbusiness.bean.ModelsInfo;

public interface ThreeDModelsInfoCb {
    void onEnd(java.util.ArrayList<ModelsInfo> result);

    void onError(Exception e);
}
