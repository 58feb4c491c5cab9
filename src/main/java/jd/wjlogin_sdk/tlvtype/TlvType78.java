/*
 * Distinct text record class, found by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType78 extends TextTlv {
}
