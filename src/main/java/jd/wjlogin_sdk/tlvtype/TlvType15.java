/*
 * Record of two byte arrays in public fields, each null until set.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType15 {

    public byte[] firstBytes;
    public byte[] secondBytes;

    public void setFirstBytes(byte[] firstBytes) {
        this.firstBytes = firstBytes;
    }

    public void setSecondBytes(byte[] secondBytes) {
        this.secondBytes = secondBytes;
    }
}
