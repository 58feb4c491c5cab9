// Stand-in for the JDMA SDK's page-view parameters (see JDMaInterface).
package com.weltetia.jdma.minterface;

import java.util.HashMap;

public class PvInterfaceParam {
    public String page_id, page_name, page_param, pin;
    public HashMap<String, String> map;

    @Override
    public String toString() {
        return "page_id=" + page_id + " page_param=" + page_param + " pin=" + pin + " map=" + map;
    }
}
