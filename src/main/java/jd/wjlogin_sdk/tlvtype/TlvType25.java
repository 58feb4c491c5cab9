/*
 * Own class for a text record, found by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType25 extends TextTlv {
}
