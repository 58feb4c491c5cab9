/*
 * Distinct bytes record class, so TlvBlock.getTlv can find it.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType170 extends BytesTlv {
}
