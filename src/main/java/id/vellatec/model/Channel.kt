/*
 * Holds one channel application record as immutable values, with no logic beyond what a data class
 * generates.
 */
package id.vellatec.model

/**
 * Every field has a default (empty string, zero or empty list), so the class can be built with no
 * arguments.
 */
data class Channel(
    val applyReason: String = "",
    val birth: Long = 0,
    val email: String = "",
    val fansNumberScreenshot: String = "",
    val fullName: String = "",
    val gender: Int = 0,
    val homeAddress: String = "",
    val hostProfilePicture: String = "",
    val identityCardNo: String = "",
    val identityCardPicture: String = "",
    val offReason: String = "",
    val phone: String = "",
    val socialMediaLink: List<String> = emptyList(),
    val status: Int = 0,
    val subChannelId: Int = 0,
    val talentId: Long = 0,
    val taxIdNo: String = "",
    val taxIdPicture: String = "",
    val vedioId: Int = 0
)
