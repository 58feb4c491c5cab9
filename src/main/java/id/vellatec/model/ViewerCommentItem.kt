package id.vellatec.model

import android.text.SpannableString

/**
 * One line of the live chat. name is the role and the name joined by DIVIDE.RRN; spanned is the
 * whole line as shown.
 */
class ViewerCommentItem(
    var name: String = "",
    var content: String = "",
    var pin: String = "",
    var spanned: SpannableString? = null
)
