/*
 * Holds one record of two shorts and two byte arrays in public fields, each with a setter; the
 * arrays stay null until set.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType3 {

    public short first;
    public short second;
    public byte[] firstBytes;
    public byte[] secondBytes;

    public void setFirst(short first) {
        this.first = first;
    }

    public void setSecond(short second) {
        this.second = second;
    }

    public void setFirstBytes(byte[] firstBytes) {
        this.firstBytes = firstBytes;
    }

    public void setSecondBytes(byte[] secondBytes) {
        this.secondBytes = secondBytes;
    }
}
