// Stand-in for the JDMA SDK's pair of collector hosts (see JDMaInterface).
package com.weltetia.jdma.minterface;

public class DomainInterface {
    public final String policyHost, reportHost;

    public DomainInterface(String policyHost, String reportHost) {
        this.policyHost = policyHost;
        this.reportHost = reportHost;
    }
}
