package jd.wjlogin_sdk.net;

/**
 * A request to a login server.
 */
public interface RequestSpec {

    /** The plain body, as Base64 text. */
    String getBody();
}
