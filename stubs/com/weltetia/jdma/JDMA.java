// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): entry of the mobile check mode, in
// which every later event carries the text scanned from the checker (see JDMaInterface).
package com.weltetia.jdma;

public class JDMA {
    static volatile String mobileCheckText;

    public static void parseTextOnMobileCheckMode(String text) {
        mobileCheckText = text;
    }
}
