// The app as the sign-in server knows it.
package jd.wjlogin_sdk.model;

public class ClientInfo {
    /**
     * Sent as appId in every WJLoginHelper request and copied into AppEnv.appId. Being a short, it
     * limits IDs to -32768 through 32767.
     */
    public short dwAppID;
    public String appName;
    public String area;
    /**
     * Sent as uuid in every WJLoginHelper request body.
     */
    public String uuid;
    public int dwGetSig;
    public String partner;

    public void setDwAppID(short dwAppID) {
        this.dwAppID = dwAppID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDwGetSig(int dwGetSig) {
        this.dwGetSig = dwGetSig;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
