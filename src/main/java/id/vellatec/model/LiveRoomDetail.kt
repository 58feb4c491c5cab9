/*
 * Carries the fields of one live room as immutable values; being a data class, it gets equality,
 * hashing, toString and copy over all constructor properties.
 */
package id.vellatec.model

/**
 * Fields with defaults, such as id, liveType and playUrl, may be omitted, while the rest must be
 * passed; only checkReason and screen accept null, and the Any-typed fields take any non-null
 * value.
 */
data class LiveRoomDetail(
    val anchorType: Any,
    val batchIdSize: Int,
    val batchIds: Any,
    val beginTime: Long,
    val categoryId: Int,
    val categoryName: String,
    val checkReason: String?,
    val checkType: Int,
    val createTime: Long = 0,
    val creator: String = "",
    val enSkuList: Any,
    val endTime: Long,
    val reserveTime: Long,
    val id: Int = 0,
    val imgurl: String,
    val imgurlBackup: String,
    val liveId: Int,
    val liveType: String = "0",
    val m3u8Url: String = "",
    val modifier: String = "",
    val name: String,
    val pin: String = "",
    val score: String = "",
    val screen: Int?,
    val shopId: String = "",
    val skuSize: Int,
    val skus: Any,
    val status: Any,
    val tabIds: Any,
    val talentId: String = "",
    val talentImage: String = "",
    val talentName: String = "",
    val title: String = "",
    val updateTime: Long = 0,
    val yn: Int = 0,
    val shareUrl: String = "",
    val playUrl : String = ""
)
