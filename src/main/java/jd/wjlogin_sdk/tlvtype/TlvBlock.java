/*
 * Keeps a reply's parsed records in the order added and finds them by Java class, so each TlvTypeN
 * class serves as a record's key.
 */
package jd.wjlogin_sdk.tlvtype;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one reply: each typed record, and the type-120 entries as one list.
 */
public class TlvBlock {

    private final List<Object> tlvs = new ArrayList<>();
    private final List<TlvEntry> entries = new ArrayList<>();

    public void addTlv(Object tlv) {
        tlvs.add(tlv);
    }

    public void addEntries(List<TlvEntry> list) {
        entries.addAll(list);
    }

    /** The first record of the given type, or null. */
    public <T> T getTlv(Class<T> type) {
        for (Object tlv : tlvs) {
            // isInstance also matches subclasses, so asking for TextTlv gives the first text
            // record of any type.
            if (type.isInstance(tlv)) return type.cast(tlv);
        }
        return null;
    }

    public List<TlvEntry> getEntries() {
        return entries;
    }
}
