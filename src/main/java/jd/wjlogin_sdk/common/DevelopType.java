/*
 * A single static mode value, written by WJLoginHelper.setDevelop and read by callers. It starts
 * at 0, which counts as production.
 */
package jd.wjlogin_sdk.common;

/**
 * Which login servers the SDK talks to (WJLoginHelper.setDevelop): 1 dev, 2 beta, else production.
 */
public final class DevelopType {

    private static int debugModel;

    static void setDebugModel(int model) {
        debugModel = model;
    }

    public static int getDebugModel() {
        return debugModel;
    }
}
