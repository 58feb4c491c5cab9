/*
 * Receives a result code and message for each applied makeup type.
 */
package com.jd.libareffects;

/**
 * Told the outcome of each applied makeup.
 */
public interface IStateListener {
    void onApplyMakeupCallback(int type, int result, String msg);
}
