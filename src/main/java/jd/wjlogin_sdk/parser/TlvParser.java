/*
 * Decodes one byte array as a fixed header followed by a run of tag-length-value records.
 * parseHeader reads the header fields into a Header2. parseTlvs then reads records into a TlvBlock
 * until the reader's position reaches its length. Both methods advance the same ByteReader, so
 * parseHeader must run first whenever the input starts with a header. In parseTlvs, each known tag
 * becomes its own TlvType object, tag 120 records are gathered into a list and attached after the
 * loop, and unknown tags are skipped by their declared length. Any exception stops parsing, is
 * reported, and leaves the block holding whatever was added before it.
 */
package jd.wjlogin_sdk.parser;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.tlvtype.TlvEntry;
import jd.wjlogin_sdk.tlvtype.TlvType10;
import jd.wjlogin_sdk.tlvtype.TlvType125;
import jd.wjlogin_sdk.tlvtype.TlvType132;
import jd.wjlogin_sdk.tlvtype.TlvType134;
import jd.wjlogin_sdk.tlvtype.TlvType14;
import jd.wjlogin_sdk.tlvtype.TlvType15;
import jd.wjlogin_sdk.tlvtype.TlvType152;
import jd.wjlogin_sdk.tlvtype.TlvType16;
import jd.wjlogin_sdk.tlvtype.TlvType170;
import jd.wjlogin_sdk.tlvtype.TlvType171;
import jd.wjlogin_sdk.tlvtype.TlvType172;
import jd.wjlogin_sdk.tlvtype.TlvType17;
import jd.wjlogin_sdk.tlvtype.TlvType21;
import jd.wjlogin_sdk.tlvtype.TlvType23;
import jd.wjlogin_sdk.tlvtype.TlvType24;
import jd.wjlogin_sdk.tlvtype.TlvType25;
import jd.wjlogin_sdk.tlvtype.TlvType27;
import jd.wjlogin_sdk.tlvtype.TlvType29;
import jd.wjlogin_sdk.tlvtype.TlvType3;
import jd.wjlogin_sdk.tlvtype.TlvType30;
import jd.wjlogin_sdk.tlvtype.TlvType34;
import jd.wjlogin_sdk.tlvtype.TlvType35;
import jd.wjlogin_sdk.tlvtype.TlvType36;
import jd.wjlogin_sdk.tlvtype.TlvType38;
import jd.wjlogin_sdk.tlvtype.TlvType49;
import jd.wjlogin_sdk.tlvtype.TlvType50;
import jd.wjlogin_sdk.tlvtype.TlvType53;
import jd.wjlogin_sdk.tlvtype.TlvType78;
import jd.wjlogin_sdk.tlvtype.TlvType86;
import jd.wjlogin_sdk.tlvtype.TlvType92;
import jd.wjlogin_sdk.tlvtype.TlvType114;
import jd.wjlogin_sdk.tlvtype.TlvType119;
import jd.wjlogin_sdk.util.Base64Codec;
import jd.wjlogin_sdk.util.ByteReader;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.ErrorReporter;

/**
 * A parser instance holds one cursor over one input array, so it is meant to be read once, from
 * front to back, by its two parse methods.
 */
public final class TlvParser
{
    /**
     * Set by parseHeader and replaced on each call to it; parseTlvs never reads it.
     */
    private Header2 header;
    /**
     * Shared cursor for both methods: every read advances it, and the position left by one method
     * is where the next one starts.
     */
    private ByteReader reader;

    /**
     * Wraps the given array and calls initialize on the reader before any parse method can read
     * from it.
     */
    public TlvParser(final byte[] data) {
        (this.reader = new ByteReader(data)).initialize();
    }

    /**
     * Reads ten fields in wire order: a short command, a byte flag, then sequence, app id and
     * client version as ints, four shorts, and a long checksum. Swapping any two reads would shift
     * every later field. Nothing here catches exceptions, so anything the reader throws reaches
     * the caller.
     */
    public final Header2 parseHeader() {
        // A new Header2 is built on each call, so a header returned by an earlier call keeps its
        // own values.
        this.header = new Header2();
        this.header.setCommand(this.reader.readShort());
        this.header.setFlag(this.reader.readByte());
        this.header.setSequence(this.reader.readInt());
        this.header.setAppId(this.reader.readInt());
        this.header.setClientVersion(this.reader.readInt());
        this.header.setType(this.reader.readShort());
        this.header.setSubType(this.reader.readShort());
        this.header.setReserved(this.reader.readShort());
        this.header.setStatus(this.reader.readShort());
        this.header.setChecksum(this.reader.readLong());
        return this.header;
    }

    /**
     * Loops over records, dispatching on each short tag. Each case must leave the reader exactly
     * at the next tag, which is why most length-prefixed cases skip any bytes beyond the fields
     * they know. The returned block is never null, even after a failure.
     */
    public final TlvBlock parseTlvs() {
        final TlvBlock block = new TlvBlock();

        try {
            // Captured once before the loop; the loop stops as soon as getPosition is no longer
            // below this value.
            final int availableBytes = this.reader.getLength();

            // Created lazily by the first tag 120 record, so a message without one leaves this
            // null and attaches no entry list to the block.
            List<TlvEntry> entries = null;
            int tlvType = 0;
            int tlvLength = 0;

            while (this.reader.getPosition() < availableBytes)
            {
                // Every record starts with a short tag; the matching case then reads the length,
                // if any, and the body.
                tlvType = this.reader.readShort();

                switch (tlvType)
                {
                    case 3:
                    {
                        // Declared body length; it is compared below with the bytes the decoded
                        // fields take, and any excess is skipped.
                        tlvLength = this.reader.readShort();
                        final TlvType3 tlvType3 = new TlvType3();
                        tlvType3.setFirst(this.reader.readShort());
                        tlvType3.setSecond(this.reader.readShort());
                        
                        // Each byte array is preceded by its own short length, read just before
                        // the array.
                        int firstLen = this.reader.readShort();
                        tlvType3.setFirstBytes(this.reader.readBytes(firstLen));
                        
                        int secondLen = this.reader.readShort();
                        tlvType3.setSecondBytes(this.reader.readBytes(secondLen));
                        
                        // skip any trailing bytes the known fields did not consume
                        int totalLen = (short) (firstLen + 8 + secondLen);
                        // The constant 8 counts the two leading shorts and the two length
                        // prefixes. Example: firstLen 4 and secondLen 6 give totalLen 18, so a
                        // declared length of 20 skips 2 bytes. A declared length of 18 or less
                        // skips nothing and never rewinds. The short cast keeps only the low 16
                        // bits of the sum.
                        if (tlvLength > totalLen) 
                        {
                            this.reader.readBytes(tlvLength - totalLen);
                        }
                        block.addTlv(tlvType3);
                        continue;
                    }
                    
                    case 10:
                    {
                        TlvType10 tlvType10 = new TlvType10();
                        // No length is read here. The argumentless readBytes call decides how many
                        // bytes to take, and those bytes pass through Base64Codec.decode before
                        // they are stored.
                        tlvType10.setData(Base64Codec.decode(this.reader.readBytes()));
                        block.addTlv(tlvType10);
                        continue;
                    }
                    
                    case 14:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType14 tlvType14 = new TlvType14();
                        tlvType14.setFirst(this.reader.readInt());
                        tlvType14.setSecond(this.reader.readInt());
                        block.addTlv(tlvType14);
                        
                        // Two ints make up the 8 known bytes. Example: a declared length of 12
                        // skips the remaining 4.
                        if (tlvLength > 8) 
                        {
                            this.reader.readBytes(tlvLength - 8);
                        }
                        continue;
                    }
                    
                    case 15:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType15 tlvType15 = new TlvType15();
                        int firstLen = this.reader.readShort();
                        tlvType15.setFirstBytes(this.reader.readBytes(firstLen));
                        int secondLen = this.reader.readShort();
                        tlvType15.setSecondBytes(this.reader.readBytes(secondLen));
                        block.addTlv(tlvType15);
                        
                        // Here 4 counts only the two length prefixes. Example: arrays of 3 and 5
                        // bytes give 12, so a declared length of 16 skips 4 bytes.
                        int totalLen = (short) (firstLen + secondLen + 4);
                        if (tlvLength > totalLen) 
                        {
                            this.reader.readBytes(tlvLength - totalLen);
                        }
                        continue;
                    }
                    
                    case 16:
                    {
                        TlvType16 tlvType16 = new TlvType16();
                        // The raw bytes are turned into a hex string by ByteUtil before storing,
                        // so this type keeps text rather than bytes.
                        tlvType16.setHex(ByteUtil.parseByte2HexStr(this.reader.readBytes()));
                        block.addTlv(tlvType16);
                        continue;
                    }
                    
                    case 17:
                    {
                        TlvType17 tlvType17 = new TlvType17();
                        // Stored as returned by the argumentless readBytes, with no decoding; tags
                        // 35, 170 and 171 follow the same path.
                        tlvType17.setData(this.reader.readBytes());
                        block.addTlv(tlvType17);
                        continue;
                    }
                    
                    case 21:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType21 tlvType21 = new TlvType21();
                        tlvType21.setValue(this.reader.readInt());
                        block.addTlv(tlvType21);
                        
                        // One int is the 4 known bytes; any longer declared length is skipped so
                        // the next tag lines up.
                        if (tlvLength > 4) 
                        {
                            this.reader.readBytes(tlvLength - 4);
                        }
                        continue;
                    }
                    
                    case 23:
                    {
                        TlvType23 tlvType23 = new TlvType23();
                        // Tags using readValue store one opaque value each. How much it consumes
                        // is decided inside the reader, and no length is read or checked in this
                        // method.
                        tlvType23.setData(this.reader.readValue());
                        block.addTlv(tlvType23);
                        continue;
                    }
                    
                    case 24:
                    {
                        TlvType24 tlvType24 = new TlvType24();
                        tlvType24.setData(this.reader.readValue());
                        block.addTlv(tlvType24);
                        continue;
                    }
                    
                    case 25:
                    {
                        TlvType25 tlvType25 = new TlvType25();
                        tlvType25.setData(this.reader.readValue());
                        block.addTlv(tlvType25);
                        continue;
                    }
                    
                    case 27:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType27 tlvType27 = new TlvType27();
                        tlvType27.setValue(this.reader.readInt());
                        block.addTlv(tlvType27);
                        
                        if (tlvLength > 4) 
                        {
                            this.reader.readBytes(tlvLength - 4);
                        }
                        continue;
                    }
                    
                    case 29:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType29 tlvType29 = new TlvType29();
                        
                        int firstLen = this.reader.readShort();
                        tlvType29.setFirstBytes(this.reader.readBytes(firstLen));
                        
                        // The int count sits between the first and second arrays, so the read
                        // order here must match the wire order exactly.
                        tlvType29.setCount(this.reader.readInt());
                        
                        int secondLen = this.reader.readShort();
                        tlvType29.setSecondBytes(this.reader.readBytes(secondLen));
                        
                        int thirdLen = this.reader.readShort();
                        tlvType29.setThirdBytes(this.reader.readBytes(thirdLen));
                        
                        int fourthLen = this.reader.readShort();
                        tlvType29.setFourthBytes(this.reader.readBytes(fourthLen));
                        
                        tlvType29.setTimestamp(this.reader.readLong());
                        block.addTlv(tlvType29);
                        
                        // Sums the four array lengths with a fixed 13, truncated to 16 bits by the
                        // cast. Only a declared length above that total causes a skip.
                        int totalLen = (short) (firstLen + secondLen + thirdLen + fourthLen + 13);
                        if (tlvLength > totalLen) 
                        {
                            this.reader.readBytes(tlvLength - totalLen);
                        }
                        continue;
                    }
                    
                    case 30:
                    {
                        TlvType30 tlvType30 = new TlvType30();
                        tlvType30.setData(this.reader.readValue());
                        block.addTlv(tlvType30);
                        continue;
                    }
                    
                    case 34:
                    {
                        tlvLength = this.reader.readShort();
                        final TlvType34 tlvType34 = new TlvType34();
                        tlvType34.setTimestamp(this.reader.readLong());
                        tlvType34.setValue(this.reader.readInt());
                        block.addTlv(tlvType34);
                        
                        if (tlvLength > 5) 
                        {
                            this.reader.readBytes(tlvLength - 5);
                        }
                        continue;
                    }
                    
                    case 35:
                    {
                        TlvType35 tlvType35 = new TlvType35();
                        tlvType35.setData(this.reader.readBytes());
                        block.addTlv(tlvType35);
                        continue;
                    }
                    
                    case 36:
                    {
                        TlvType36 tlvType36 = new TlvType36();
                        tlvType36.setData(this.reader.readValue());
                        block.addTlv(tlvType36);
                        continue;
                    }
                    
                    case 38:
                    {
                        TlvType38 tlvType38 = new TlvType38();
                        tlvType38.setData(this.reader.readValue());
                        block.addTlv(tlvType38);
                        continue;
                    }
                    
                    case 49:
                    {
                        TlvType49 tlvType49 = new TlvType49();
                        tlvType49.setData(this.reader.readValue());
                        block.addTlv(tlvType49);
                        continue;
                    }
                    
                    case 50:
                    {
                        TlvType50 tlvType50 = new TlvType50();
                        tlvType50.setData(this.reader.readValue());
                        block.addTlv(tlvType50);
                        continue;
                    }
                    
                    case 53:
                    {
                        TlvType53 tlvType53 = new TlvType53();
                        tlvType53.setData(this.reader.readValue());
                        block.addTlv(tlvType53);
                        continue;
                    }
                    
                    case 55:
                    {
                        // Tags 55 and 77 are read and dropped: the reader advances past them, but
                        // nothing is added to the block.
                        this.reader.readValue();
                        continue;
                    }
                    
                    case 77:
                    {
                        this.reader.readValue();
                        continue;
                    }
                    
                    case 78:
                    {
                        TlvType78 tlvType78 = new TlvType78();
                        tlvType78.setData(this.reader.readValue());
                        block.addTlv(tlvType78);
                        continue;
                    }
                    
                    case 86:
                    {
                        TlvType86 tlvType86 = new TlvType86();
                        tlvType86.setData(this.reader.readValue());
                        block.addTlv(tlvType86);
                        continue;
                    }
                    
                    case 92:
                    {
                        final TlvType92 tlvType92 = new TlvType92();
                        // Reading the length after constructing the object changes nothing, since
                        // the constructor does no reading.
                        tlvLength = this.reader.readShort();
                        tlvType92.setValue(this.reader.readInt());
                        block.addTlv(tlvType92);
                        
                        if (tlvLength > 4) 
                        {
                            this.reader.readBytes(tlvLength - 4);
                        }
                        continue;
                    }
                    
                    case 114:
                    {
                        final TlvType114 tlvType114 = new TlvType114();
                        tlvLength = this.reader.readShort();
                        // Two shorts make up the 4 known bytes. Example: a declared length of 6
                        // skips 2 more.
                        tlvType114.setFirst(this.reader.readShort());
                        tlvType114.setSecond(this.reader.readShort());
                        block.addTlv(tlvType114);
                        
                        if (tlvLength > 4) 
                        {
                            this.reader.readBytes(tlvLength - 4);
                        }
                        continue;
                    }
                    
                    case 119:
                    {
                        TlvType119 tlvType119 = new TlvType119();
                        tlvType119.setData(this.reader.readValue());
                        block.addTlv(tlvType119);
                        continue;
                    }
                    
                    case 120:
                    {
                        // The list is created only once and then reused, so repeated tag 120
                        // records accumulate in arrival order.
                        if (entries == null)
                        {
                            entries = new ArrayList<TlvEntry>();
                        }
                        tlvLength = this.reader.readShort();
                        final TlvEntry tlvEntry = new TlvEntry();
                        
                        // Five length-prefixed arrays follow in fixed order. A length of zero
                        // still reads its prefix before the empty array.
                        int len1 = this.reader.readShort();
                        tlvEntry.setFirst(this.reader.readBytes(len1));
                        
                        int len2 = this.reader.readShort();
                        tlvEntry.setSecond(this.reader.readBytes(len2));
                        
                        int len3 = this.reader.readShort();
                        tlvEntry.setThird(this.reader.readBytes(len3));
                        
                        int len4 = this.reader.readShort();
                        tlvEntry.setFourth(this.reader.readBytes(len4));
                        
                        int len5 = this.reader.readShort();
                        tlvEntry.setFifth(this.reader.readBytes(len5));
                        
                        // Entries stay out of the block until the loop ends; they are attached
                        // together after the loop.
                        entries.add(tlvEntry);
                        
                        // Here 10 counts the five length prefixes. Example: lengths 2, 0, 3, 1 and
                        // 4 give 20, so a declared length of 24 skips 4 bytes.
                        int totalLen = (short) (len1 + len2 + len3 + len4 + len5 + 10);
                        if (tlvLength > totalLen) 
                        {
                            this.reader.readBytes(tlvLength - totalLen);
                        }
                        continue;
                    }
                    
                    case 125:
                    {
                        TlvType125 tlvType125 = new TlvType125();
                        tlvType125.setData(this.reader.readValue());
                        block.addTlv(tlvType125);
                        continue;
                    }
                    
                    case 132:
                    {
                        TlvType132 tlvType132 = new TlvType132();
                        tlvType132.setData(this.reader.readValue());
                        block.addTlv(tlvType132);
                        continue;
                    }
                    
                    case 134:
                    {
                        TlvType134 tlvType134 = new TlvType134();
                        tlvType134.setData(this.reader.readValue());
                        block.addTlv(tlvType134);
                        continue;
                    }
                    
                    case 152:
                    {
                        TlvType152 tlvType152 = new TlvType152();
                        tlvType152.setData(this.reader.readValue());
                        block.addTlv(tlvType152);
                        continue;
                    }
                    
                    case 170:
                    {
                        TlvType170 tlvType170 = new TlvType170();
                        tlvType170.setData(this.reader.readBytes());
                        block.addTlv(tlvType170);
                        continue;
                    }
                    
                    case 171:
                    {
                        TlvType171 tlvType171 = new TlvType171();
                        tlvType171.setData(this.reader.readBytes());
                        block.addTlv(tlvType171);
                        continue;
                    }
                    
                    case 172:
                    {
                        TlvType172 tlvType172 = new TlvType172();
                        // The length is read and discarded. Only one int is taken and nothing is
                        // skipped, so the next tag is read right after that int whatever length
                        // was declared.
                        this.reader.readShort();
                        tlvType172.setValue(this.reader.readInt());
                        block.addTlv(tlvType172);
                        continue;
                    }
                    
                    default:
                    {
                        // Unknown tags are skipped whole by their declared length, which keeps the
                        // reader on the next tag. Example: a length of 6 consumes 6 body bytes.
                        tlvLength = this.reader.readShort();
                        this.reader.readBytes(tlvLength);
                        continue;
                    }
                }
            }
         
            // Reached only when the loop ends normally. If an exception is thrown mid-loop, the
            // tag 120 entries collected so far are never attached.
            if (entries != null)
            {
                block.addEntries(entries);
            }
        }
        catch (Exception ex)
        {
            // Catches every exception from any read or decode, prints its stack trace, and reports
            // it to ErrorReporter with code 258 and a fixed tag. Parsing does not resume
            // afterwards.
            ex.printStackTrace();
            ErrorReporter.report((short)258, "getTLV_Exception");
        }

        // Returned on both the normal and the failing path, holding every record added before any
        // failure.
        return block;
    }
}
