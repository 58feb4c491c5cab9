/*
 * Distinct text record class, looked up by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType50 extends TextTlv {
}
