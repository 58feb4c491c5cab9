/*
 * Own class for a bytes record, looked up by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType171 extends BytesTlv {
}
