/*
 * Distinct text record class, so TlvBlock.getTlv can find it.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType38 extends TextTlv {
}
