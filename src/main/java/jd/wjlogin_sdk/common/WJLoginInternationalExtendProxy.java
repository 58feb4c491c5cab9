// What the app tells the login SDK about the user's language and device.
package jd.wjlogin_sdk.common;

public interface WJLoginInternationalExtendProxy {
    /**
     * WJLoginHelper.call reads this on its worker thread for every request and sends it as lang.
     */
    String getLanguageCode();

    String getUuid();

    String getArea();

    String getDeviceFinger();

    String getJMAFinger();
}
