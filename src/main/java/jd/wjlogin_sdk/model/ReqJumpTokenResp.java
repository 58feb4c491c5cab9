// A one-time token that signs a web page in, and the page that takes it.
package jd.wjlogin_sdk.model;

public class ReqJumpTokenResp {
    private final String url;
    private final String token;

    /**
     * Built by globalReqJumpToken from the reply's url and token fields. Each is an empty string,
     * never null, when the reply lacks it.
     */
    public ReqJumpTokenResp(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
