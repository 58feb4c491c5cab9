/*
 * Reads one array front to back through a ByteBuffer that initialize creates; no read works before
 * it, and calling it again starts over at position 0.
 */
package jd.wjlogin_sdk.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads big-endian numbers and length-prefixed values (a 2-byte length, then the bytes) from one
 * byte array, moving forward.
 */
public final class ByteReader {

    private final byte[] data;
    private ByteBuffer buffer;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void initialize() {
        buffer = ByteBuffer.wrap(data);
    }

    public short readShort() {
        return buffer.getShort();
    }

    public byte readByte() {
        return buffer.get();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        // If fewer than length bytes remain, BufferUnderflowException is thrown and the position
        // stays where it was.
        buffer.get(bytes);
        return bytes;
    }

    /** A length-prefixed value. */
    public byte[] readBytes() {
        return readBytes(readShort());
    }

    /** A length-prefixed value as UTF-8 text. */
    public String readValue() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The size of the whole array, not of what is left; subtract getPosition to get the rest.
     */
    public int getLength() {
        return data.length;
    }

    public int getPosition() {
        return buffer.position();
    }
}
