/*
 * Own class for a text record, so TlvBlock.getTlv can find it.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType53 extends TextTlv {
}
