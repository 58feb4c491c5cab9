// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): a page view.
package com.weltetia.jdma.minterface;

public class PvInterfaceParam {
    public String page_name;
    public String page_param;
    public String page_id;
    public String lastPage;
    public String lastPage_param;
    public String pin;
    public java.util.HashMap map;
}
