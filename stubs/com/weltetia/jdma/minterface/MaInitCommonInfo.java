// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): the app's common event fields.
package com.weltetia.jdma.minterface;

public class MaInitCommonInfo {
    public String appv;
    public String appc;
    public String build;
    public String channel;
    public String guid;
    public String app_device;
    public String site_id;
    public DomainInterface domainInterface;
    public int zipFlag;
}
