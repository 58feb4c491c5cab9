// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): a click.
package com.weltetia.jdma.minterface;

public class ClickInterfaceParam {
    public String event_id;
    public String event_param;
    public String page_name;
    public String page_id;
    public String page_param;
    public String pin;
    public java.util.HashMap map;
}
