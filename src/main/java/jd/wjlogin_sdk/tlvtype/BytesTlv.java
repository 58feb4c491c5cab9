/*
 * Base for record classes that keep their value as the raw bytes given.
 */
package jd.wjlogin_sdk.tlvtype;

/**
 * A record whose value is bytes.
 */
public class BytesTlv {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
