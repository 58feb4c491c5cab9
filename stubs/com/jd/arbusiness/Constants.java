// Stand-in for the maker's AR resource SDK (see ArSdkManager): the path of the device-support query.
package com.jd.arbusiness;

public class Constants {
    public static final String DEVICE_SUPPORT_SUFFIX = "deviceSupport";
}
