/*
 * Holds a nullable token and liveUrl; Gson fills msg from the JSON key error.
 */
package id.vellatec.model

import com.google.gson.annotations.SerializedName

data class Token(val token: String? = "", val liveUrl: String? = "", @SerializedName("error") val msg: String? = "")
