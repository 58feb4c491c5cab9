/*
 * Shared holder for text values; subclasses add no fields, only a distinct class to look up by.
 */
package jd.wjlogin_sdk.tlvtype;

/**
 * A record whose value is text; each record type with such a value is a TlvTypeN of its own.
 */
public class TextTlv {

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
