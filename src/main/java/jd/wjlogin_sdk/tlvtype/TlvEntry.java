/*
 * Keeps five byte arrays by position, each set on its own; any not set stay null.
 */
package jd.wjlogin_sdk.tlvtype;

/**
 * One type-120 record: five byte fields.
 */
public class TlvEntry {

    private final byte[][] fields = new byte[5][];

    public void setFirst(byte[] value) {
        fields[0] = value;
    }

    public void setSecond(byte[] value) {
        fields[1] = value;
    }

    public void setThird(byte[] value) {
        fields[2] = value;
    }

    public void setFourth(byte[] value) {
        fields[3] = value;
    }

    public void setFifth(byte[] value) {
        fields[4] = value;
    }

    /**
     * Gives the entry's own array, so changes by a caller change the entry.
     */
    public byte[][] getFields() {
        return fields;
    }
}
