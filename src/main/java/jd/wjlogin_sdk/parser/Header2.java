/*
 * Holds the ten fields of a packet header, which PacketWriter.createHeader partly fills and
 * PacketBuilder writes in front of the records. Fields never set go out as zero. writeTo puts them
 * big-endian in a fixed order, so their sizes must keep adding up to LENGTH.
 */
package jd.wjlogin_sdk.parser;

import java.nio.ByteBuffer;

/**
 * The 31-byte header of a login packet. A request names its command pair in type and subType
 * (code and subCode); a reply gives its result code in flag.
 */
public final class Header2 {

    /**
     * 2+1+4+4+4+2+2+2+2+8 bytes, the sizes writeTo puts, which sum to 31.
     */
    public static final int LENGTH = 31;

    private short command;
    private byte flag;
    private int sequence;
    private int appId;
    private int clientVersion;
    private short type;
    private short subType;
    private short reserved;
    private short status;
    private long checksum;

    public void setCommand(short command) {
        this.command = command;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setSubType(short subType) {
        this.subType = subType;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public byte getFlag() {
        return flag;
    }

    public short getCode() {
        return type;
    }

    public short getSubCode() {
        return subType;
    }

    /** Writes the fields in the order TlvParser.parseHeader reads them. */
    void writeTo(ByteBuffer buffer) {
        // The buffer must have 31 bytes left or BufferOverflowException is thrown; PacketBuilder
        // allocates a fresh buffer, which is big-endian by default.
        buffer.putShort(command).put(flag).putInt(sequence).putInt(appId).putInt(clientVersion)
                .putShort(type).putShort(subType).putShort(reserved).putShort(status).putLong(checksum);
    }
}
