/*
 * Record of two short values, found in TlvBlock by this class.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType114 {

    public short first;
    public short second;

    public void setFirst(short first) {
        this.first = first;
    }

    public void setSecond(short second) {
        this.second = second;
    }
}
