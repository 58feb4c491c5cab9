/*
 * Two callbacks, with no arguments, for the captcha page being shown and closed.
 */
package com.jd.verify.common;

/**
 * Told when the captcha page shows and when it is closed (answered, failed or timed out).
 */
public interface NotifyListener {
    void onClose();

    void onShow();
}
