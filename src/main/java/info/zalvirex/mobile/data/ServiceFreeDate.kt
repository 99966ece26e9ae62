/*
 * Holds one date string that Gson reads from the JSON key DT.
 */
package info.zalvirex.mobile.data

import com.google.gson.annotations.SerializedName

class ServiceFreeDate {
    @SerializedName("DT")
    var date: String? = null
}
