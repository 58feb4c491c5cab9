/*
 * Holds one record's value as text in the field hex.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType16 {

    public String hex;

    public void setHex(String hex) {
        this.hex = hex;
    }
}
