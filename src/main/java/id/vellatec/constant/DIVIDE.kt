package id.vellatec.constant

/**
 * Separator used for both join and split, so both sides must use this same value.
 */
object DIVIDE {

    /**
     * 固定规则 join split 方式
     */
    var RRN = "\r\r\n"

}
