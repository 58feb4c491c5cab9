// Stand-in for the login SDK (jd.wjlogin_sdk, the maker's; its facade is not in the tree): a call that succeeded with nothing more to say.
package jd.wjlogin_sdk.model;

public class SuccessResult {
}
