/*
 * Own class for a text record, looked up by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType125 extends TextTlv {
}
