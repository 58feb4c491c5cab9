/*
 * Each id getter decodes the stored UserInfo from MMKV again, so nothing is cached and a newly
 * stored user is seen on the next read. With no stored UserInfo, or a null field, the getter
 * returns an empty string, never null. Each FunctionId value equals its constant's name.
 */
package id.vellatec.net.http

import com.tencent.mmkv.MMKV
import id.vellatec.constant.Constants
import id.vellatec.model.UserInfo

/**
 * The signed-in user's ids, as stored by LiveBase.setUserIds, and the function ids of the API.
 */
object ColorConstants {

    /**
     * Decodes a fresh copy on every read, so one ApiRepository request decodes it three times,
     * once per id.
     */
    private val userInfo: UserInfo?
        get() = MMKV.defaultMMKV().decodeParcelable(Constants.USER_INFO, UserInfo::class.java)

    @JvmStatic
    val pin: String
        get() = userInfo?.pin ?: ""

    val token: String
        get() = userInfo?.token ?: ""

    val unionId: String
        get() = userInfo?.unionId ?: ""

    /**
     * Each id names one API function; ApiRepository sends it as the "functionId" field.
     */
    object FunctionId {
        /**
         * post sends these strings unchanged, so each must match the function name exactly, case
         * included.
         */
        const val liveRoomList = "liveRoomList"
        const val liveGetTalent = "liveGetTalent"
        const val liveGetChannel = "liveGetChannel"
        const val liveRoomAuditStatus = "liveRoomAuditStatus"
        const val delLiveRoom = "delLiveRoom"
        const val liveTableList = "liveTableList"
        const val unionGoodsList = "unionGoodsList"
        const val liveCouponGetById = "liveCouponGetById"
        const val liveSkuQuerySelectedSku = "liveSkuQuerySelectedSku"
        const val liveTabQuerySelectedTab = "liveTabQuerySelectedTab"
        const val liveCouponQuerySelected = "liveCouponQuerySelected"
        const val saveLiveRoom = "saveLiveRoom"
        const val updateLiveRoom = "updateLiveRoom"
        const val liveRoomDetail = "liveRoomDetail"
        const val generateURLFastest = "generateURLFastest"
        const val liveUnionGenerateClickUrlBatch = "liveUnionGenerateClickUrlBatch"
        const val createGroup = "createGroup"
        const val liveRoomGetVideoInfo = "liveRoomGetVideoInfo"
        const val liveListSkuAndPrice = "liveListSkuAndPrice"
        const val liveSkuAddSkus = "liveSkuAddSkus"
        const val liveAddCoupon = "liveAddCoupon"
        const val changeLiveStatus = "changeLiveStatus"
        const val anchorAuth = "anchorAuth"
        const val liveStreamUpdate = "liveStreamUpdate"
        const val liveSkuStartExplain = "liveSkuStartExplain"
        const val liveSkuExplain = "liveSkuExplain"
        const val liveSign = "liveSign"
    }
}
