/*
 * Own class for an int record, so TlvBlock.getTlv can find it.
 */
package jd.wjlogin_sdk.tlvtype;

public class TlvType172 extends IntTlv {
}
