package id.vellatec.constant

/**
 * 审核状态
 */
object AuditStatus {
    /**
     * 未报名
     */
    var NO = 1
    /**
     * 审核中
     */
    var TO_AUDIT = 2
    /**
     * 通过
     */
    var PASS = 3
    /**
     * 拒绝
     */
    var REJECT = 4
    /**
     * 屏蔽
     */
    var BLOCKED = 5

}
