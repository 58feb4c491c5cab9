// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): a caller told when the user refuses a page with a certificate error.
package com.jd.verify;

public interface SSLDialogCallback extends CallBack {
    void onSSLError();
}
