/*
 * Own class for a bytes record, so TlvBlock.getTlv can find it.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType10 extends BytesTlv {
}
