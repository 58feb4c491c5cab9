// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): the SDK's two hosts, the configuration host and the host events are posted to.
package com.weltetia.jdma.minterface;

public class DomainInterface {
    public final String configHost;
    public final String logHost;

    public DomainInterface(String configHost, String logHost) {
        this.configHost = configHost;
        this.logHost = logHost;
    }
}
