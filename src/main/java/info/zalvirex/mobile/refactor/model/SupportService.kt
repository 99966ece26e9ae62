/*
 * Holds one support service request that Gson fills from JSON: id, theme, comment and planned
 * date, plus an unmapped abonId.
 */
package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

import java.util.Date

class SupportService {
    var abonId: Int = 0

    @SerializedName("comment")
    var comment: String? = null

    @SerializedName("PLAN_DT")
    var date: Date? = null

    @SerializedName("id_service")
    var id: Int = 0

    @SerializedName("theme_service")
    var theme: String? = null
}
