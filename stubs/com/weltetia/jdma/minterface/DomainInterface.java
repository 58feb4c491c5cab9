// Stand-in for the maker's analytics SDK com.weltetia.jdma (not published): the SDK's two hosts, the policy host and the report host events are posted to.
package com.weltetia.jdma.minterface;

public class DomainInterface {
    public final String policyHost;
    public final String reportHost;

    public DomainInterface(String policyHost, String reportHost) {
        this.policyHost = policyHost;
        this.reportHost = reportHost;
    }
}
