package id.vellatec.model

/**
 * Short-link record; every field defaults so partial JSON still builds.
 */
data class UrlFast(
    val code:String ="",//短链url的参数
    val codeText: String = "",//短链前面显示的文字
    val realUrl: String ="",//本短链对应的原链接
    val shortUrl: String ="",//就是短链本身
    val ts: Long = 0L,// 短链相关生成数据中的一个时间戳
    val username: String ="",//生成短链的用户pin
)
