/*
 * Checks an Int audit result against the codes 0, 1 and 2. The checks read the current values of
 * the mutable vars.
 */
package id.vellatec.constant

/**
 * 审核状态校验
 */
object AuditCheckType {

    /**
     * 通过
     */
    var APPROVE = 0
    /**
     * 拒绝
     */
    var REJECT = 1

    /**
     * 审核中
     */
    var PENDING = 2


    fun success(s: Int): Boolean {
        return APPROVE == s
    }

    /**
     * This is a member extension, so callers need AuditCheckType in scope, for example
     * with(AuditCheckType).
     */
    fun Int.pending(): Boolean {
        return PENDING == this
    }

    fun Int.reject(): Boolean {
        return REJECT == this

    }
}
