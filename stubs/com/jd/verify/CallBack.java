// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): what a captcha round tells its caller.
package com.jd.verify;

import com.jd.verify.model.IninVerifyInfo;

public interface CallBack {
    void showButton(int type);

    void onSuccess(IninVerifyInfo info);

    void invalidSessiongId();

    void onFail(String error);
}
