/*
 * Declares one share action per target, six in total, and each action takes the same Share model.
 */
package id.vellatec.base.impl

import id.vellatec.model.Share

interface ShareBehavior {

    fun copyLink(model: Share)

    fun facebook(model: Share)

    fun instagram(model: Share)

    fun line(model: Share)

    fun twitter(model: Share)

    fun whatsapp(model: Share)
}
