/*
 * Declares the callback for liveGetTalent, which hands back a nullable Talent or a bare failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.Talent

interface LiveTalentCallBack {

    fun onSuccess(data: Talent?)

    fun onFail()

}
