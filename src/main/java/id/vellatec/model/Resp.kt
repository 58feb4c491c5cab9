/*
 * Result holder whose defaults give an empty message, empty content and success true.
 */
package id.vellatec.model

data class Resp(val message: String = "", val success: Boolean = true, val content: String = "")
