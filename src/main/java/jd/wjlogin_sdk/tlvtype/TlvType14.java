/*
 * Record of two int values, found in TlvBlock by this class.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType14 {

    public int first;
    public int second;

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
