// Stand-in for the JDMA SDK's click event parameters (see JDMaInterface).
package com.weltetia.jdma.minterface;

import java.util.HashMap;

public class ClickInterfaceParam {
    public String event_id, event_param, page_id, page_name, page_param, pin;
    public HashMap<String, String> map;

    @Override
    public String toString() {
        return "event_id=" + event_id + " event_param=" + event_param + " page_id=" + page_id
                + " page_param=" + page_param + " pin=" + pin + " map=" + map;
    }
}
