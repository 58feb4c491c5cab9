// Stand-in for an AR resource SDK callback (see ArSdkManager).
package com.jd.arbusiness.interfaces;

public interface ThreeDModelDownloadCb {
    void onEnd(String result);

    void onError(Exception e);
}
