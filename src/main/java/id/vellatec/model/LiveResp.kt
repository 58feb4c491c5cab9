/*
 * Carries a single live ID string, empty when none is given.
 */
package id.vellatec.model

data class LiveResp(
    val liveId: String = ""
)
