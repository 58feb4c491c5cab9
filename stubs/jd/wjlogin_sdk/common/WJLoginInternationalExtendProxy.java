// Stand-in for the login SDK (jd.wjlogin_sdk, the maker's; its facade is not in the tree): what the app tells it about the user's language and device.
package jd.wjlogin_sdk.common;

public interface WJLoginInternationalExtendProxy {
    String getLanguageCode();

    String getUuid();

    String getArea();

    String getDeviceFinger();

    String getJMAFinger();
}
