/*
 * Distinct int record class, found by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType21 extends IntTlv {
}
