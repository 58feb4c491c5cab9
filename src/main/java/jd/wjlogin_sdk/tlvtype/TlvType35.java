/*
 * Distinct bytes record class, found by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType35 extends BytesTlv {
}
