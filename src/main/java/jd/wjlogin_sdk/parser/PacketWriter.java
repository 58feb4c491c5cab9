/*
 * Fills a PacketBuilder for one request: createHeader sets the code pair, app id and sequence, and
 * each write method appends one record, in call order. Text goes in as UTF-8, and a null string as
 * an empty value.
 */
package jd.wjlogin_sdk.parser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import jd.wjlogin_sdk.model.ClientInfo;

/**
 * Writes the parts of a request packet.
 */
public final class PacketWriter {

    /** Record types of the request's values. */
    static final int CLIENT_INFO = 1, SHARE_KEY = 2, A2 = 4, PHONE_INFO = 5;

    public static Header2 createHeader(short code, short subCode, int appId, int sequence) {
        Header2 header = new Header2();
        header.setType(code);
        header.setSubType(subCode);
        header.setAppId(appId);
        header.setSequence(sequence);
        return header;
    }

    /** App id and signature flags, then app name, area, uuid and partner, each length-prefixed. */
    public static void writeClientInfo(PacketBuilder builder, ClientInfo info) {
        byte[][] texts = {utf8(info.appName), utf8(info.area), utf8(info.uuid), utf8(info.partner)};
        // 6 bytes for the short app id and the int signature flags; each text then adds a 2-byte
        // length and its bytes, so texts of 3, 2, 36 and 0 bytes give 6+5+4+38+2 = 55.
        int length = 6;
        for (byte[] text : texts) length += 2 + text.length;
        ByteBuffer value = ByteBuffer.allocate(length).putShort(info.dwAppID).putInt(info.dwGetSig);
        for (byte[] text : texts) value.putShort((short) text.length).put(text);
        builder.addTlv(CLIENT_INFO, value.array());
    }

    public static void writeShareKey(PacketBuilder builder, String key) {
        builder.addTlv(SHARE_KEY, utf8(key));
    }

    public static void writeA2(PacketBuilder builder, String a2) {
        builder.addTlv(A2, utf8(a2));
    }

    public static void writePhoneInfo(PacketBuilder builder, String phoneInfo) {
        builder.addTlv(PHONE_INFO, utf8(phoneInfo));
    }

    private static byte[] utf8(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
