// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): a custom event.
package com.weltetia.jdma.minterface;

public class CustomInterfaceParam {
    public String eid;
    public String ela;
    public String lon;
    public String lat;
    public String pin;
    public String ctp;
    public String par;
    public String shp;
    public String sku;
    public String ord;
}
