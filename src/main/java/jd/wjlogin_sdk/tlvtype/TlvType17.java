/*
 * Own class for a bytes record, found by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType17 extends BytesTlv {
}
