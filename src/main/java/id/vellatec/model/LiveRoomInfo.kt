/*
 * Immutable holder for a live room's fields; checkReason, checkType and endTime are typed Any, so
 * they accept any value.
 */
package id.vellatec.model

data class LiveRoomInfo(
    val beginTime: Long,
    val checkReason: Any,
    val checkType: Any,
    val endTime: Any,
    val liveType: Int,
    val pushAddress: String,
    val reserveTime: Long,
    val screen: Int,
    val status: Int,
    val vid: Int
)
