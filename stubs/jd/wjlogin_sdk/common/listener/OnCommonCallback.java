// Stand-in for the login SDK (jd.wjlogin_sdk, the maker's; its facade is not in the tree): the outcome of a call without data.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public abstract class OnCommonCallback {
    public abstract void onSuccess();

    public abstract void onError(ErrorResult result);

    public abstract void onFail(FailResult result);
}
