// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): a caller told when the captcha shows or fails to load.
package com.jd.verify;

public interface ShowCapCallback extends CallBack {
    void showCap();

    void loadFail();
}
