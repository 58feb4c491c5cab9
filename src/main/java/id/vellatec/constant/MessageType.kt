package id.vellatec.constant

/**
 * IM服务端管理消息类型
 */
object MessageType {
    /**
     * 主播端
     */
    var ANCHOR = "anchor"

    /**
     * 观众端
     */
    var VIEWER = "viewer"
}
