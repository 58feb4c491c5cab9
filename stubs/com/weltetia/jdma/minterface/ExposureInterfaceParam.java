// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): an exposure.
package com.weltetia.jdma.minterface;

public class ExposureInterfaceParam {
    public String eventId;
    public String eventParam;
    public String page_param;
    public String page_name;
    public String page_id;
    public String pin;
    public java.util.HashMap map;
}
