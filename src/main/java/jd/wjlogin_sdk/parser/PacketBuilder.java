/*
 * Appends records in memory and, in buildBody, writes the header followed by them as one array;
 * setHeader must come first, since buildBody calls into the header.
 */
package jd.wjlogin_sdk.parser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A request packet: its header, then type-length-value records (2-byte type, 2-byte length).
 */
public final class PacketBuilder {

    private Header2 header;
    private final ByteArrayOutputStream records = new ByteArrayOutputStream();

    public void setHeader(Header2 header) {
        this.header = header;
    }

    public Header2 buildHeader() {
        return header;
    }

    void addTlv(int type, byte[] value) {
        // Type and length are cast to short; a 3-byte value of type 2 gives 00 02 00 03 and then
        // the three bytes.
        byte[] record = ByteBuffer.allocate(4 + value.length).putShort((short) type).putShort((short) value.length).put(value).array();
        records.write(record, 0, record.length);
    }

    public byte[] buildBody() {
        ByteBuffer buffer = ByteBuffer.allocate(Header2.LENGTH + records.size());
        header.writeTo(buffer);
        return buffer.put(records.toByteArray()).array();
    }
}
