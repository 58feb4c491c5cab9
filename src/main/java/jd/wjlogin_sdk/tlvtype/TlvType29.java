/*
 * Holds one record's six parts: four byte arrays, an int count and a long timestamp. The fields
 * are public and also have setters, so they can be filled either way; each stays null or zero
 * until set.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType29 {

    public byte[] firstBytes;
    public int count;
    public byte[] secondBytes;
    public byte[] thirdBytes;
    public byte[] fourthBytes;
    public long timestamp;

    public void setFirstBytes(byte[] firstBytes) {
        this.firstBytes = firstBytes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSecondBytes(byte[] secondBytes) {
        this.secondBytes = secondBytes;
    }

    public void setThirdBytes(byte[] thirdBytes) {
        this.thirdBytes = thirdBytes;
    }

    public void setFourthBytes(byte[] fourthBytes) {
        this.fourthBytes = fourthBytes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
