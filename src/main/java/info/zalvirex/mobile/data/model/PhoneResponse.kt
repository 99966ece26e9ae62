/*
 * Gson envelope that pairs a params object with a list of Phone entries; either may be null.
 */
package info.zalvirex.mobile.data.model

import com.google.gson.annotations.SerializedName

import info.zalvirex.mobile.data.model.dto.Phone

class PhoneResponse {
    @SerializedName("params")
    var params: PhoneParams? = null
    @SerializedName("data")
    var data: List<Phone>? = null
}
