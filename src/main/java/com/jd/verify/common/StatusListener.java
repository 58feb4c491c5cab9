/*
 * Receives a captcha round's button type, plus each numbered state with its message.
 */
package com.jd.verify.common;

/**
 * Follows a captcha round: the kind of button the page shows, and each state it reaches
 * (1 verified, 2 and 4 failed, 3 closed, 6 button shown).
 */
public interface StatusListener {
    void setType(int type);

    void onStatus(int status, String message);
}
