/*
 * Holds a record of a long timestamp and an int value.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType34 {

    public long timestamp;
    public int value;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
