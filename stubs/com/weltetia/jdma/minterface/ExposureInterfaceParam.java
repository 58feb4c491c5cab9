// Stand-in for the JDMA SDK's exposure event parameters (see JDMaInterface).
package com.weltetia.jdma.minterface;

public class ExposureInterfaceParam {
    public String page_id, eventParam, page_param, pin;

    @Override
    public String toString() {
        return "page_id=" + page_id + " eventParam=" + eventParam + " pin=" + pin;
    }
}
