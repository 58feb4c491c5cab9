// Stand-in for the JDMA SDK's common app info sent with each event (see JDMaInterface).
package com.weltetia.jdma.minterface;

public class MaInitCommonInfo {
    public String site_id, app_device, appv, appc, build, channel, guid;
    public DomainInterface domainInterface;
}
