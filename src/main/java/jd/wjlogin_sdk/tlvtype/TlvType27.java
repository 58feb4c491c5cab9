/*
 * Own class for an int record, looked up by TlvBlock.getTlv.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType27 extends IntTlv {
}
