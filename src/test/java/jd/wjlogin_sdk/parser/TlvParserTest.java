/*
 * Builds a reply with PacketWriter and PacketBuilder and reads it back with TlvParser: the header
 * fields first, then the TLV records into a TlvBlock looked up by record class.
 */
package jd.wjlogin_sdk.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;

import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.tlvtype.TlvType15;
import jd.wjlogin_sdk.tlvtype.TlvType21;
import jd.wjlogin_sdk.tlvtype.TlvType23;

public class TlvParserTest {

    @Test
    public void readsTheHeaderAndRecordsOfAReply() {
        Header2 reply = PacketWriter.createHeader((short) 15, (short) 3, 965, 7);
        reply.setFlag((byte) 5);
        PacketBuilder builder = new PacketBuilder();
        builder.setHeader(reply);
        // Type 15 holds two length-prefixed strings, each with a two-byte big-endian length: 1
        // then a, then 2 then bc.
        builder.addTlv(15, new byte[]{0, 1, 'a', 0, 2, 'b', 'c'});
        // Type 99 is never read back; it sits between known records, so the parser must skip it by
        // its length for the later records to parse.
        builder.addTlv(99, new byte[]{1, 2, 3});
        // Six bytes, with the int 42 in the first four; type 21 reads its value from the start.
        builder.addTlv(21, ByteBuffer.allocate(6).putInt(42).array());
        builder.addTlv(23, "ok".getBytes());
        builder.addTlv(120, new byte[]{0, 1, 'p', 0, 0, 0, 0, 0, 0, 0, 0});

        TlvParser parser = new TlvParser(builder.buildBody());
        Header2 header = parser.parseHeader();
        assertEquals(5, header.getFlag());
        assertEquals(15, header.getCode());
        assertEquals(3, header.getSubCode());
        TlvBlock block = parser.parseTlvs();
        assertArrayEquals("a".getBytes(), block.getTlv(TlvType15.class).firstBytes);
        assertArrayEquals("bc".getBytes(), block.getTlv(TlvType15.class).secondBytes);
        assertEquals(42, block.getTlv(TlvType21.class).getValue());
        assertEquals("ok", block.getTlv(TlvType23.class).getData());
        assertArrayEquals("p".getBytes(), block.getEntries().get(0).getFields()[0]);
    }
}
