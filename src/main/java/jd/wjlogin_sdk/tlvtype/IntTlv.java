/*
 * Base for the TlvTypeN classes whose value is a single int.
 */
package jd.wjlogin_sdk.tlvtype;

/**
 * A record whose value is one int.
 */
public class IntTlv {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
