/*
 * Gson model of one map point, read from upper-case JSON keys. It carries coordinates, commission,
 * working hours, online status and payment type.
 */
package info.zalvirex.mobile.data.model.dto

import com.google.gson.annotations.SerializedName

class MapPoint {
    @SerializedName("ID")
    var id: Int = 0
    @SerializedName("PAGE_TITLE")
    var pageTitle: String? = null
    @SerializedName("LATITUDE")
    var latitude: Double = 0.toDouble()
    @SerializedName("LONGITUDE")
    var longitude: Double = 0.toDouble()
    @SerializedName("COMMISSION")
    var commission: String? = null
    @SerializedName("TIME_WORK")
    var timeWork: String? = null
    @SerializedName("IS_ONLINE")
    var isEnabled: Boolean = false
    @SerializedName("TYPE_PAY")
    var typePay: Int = 0
    @SerializedName("TYPE_PAY_NAME")
    var typePayName: String? = null
    /**
     * These fields have no SerializedName, so Gson matches them only by field name. When the JSON
     * lacks those names, they keep their defaults.
     */
    var townId: Int = 0
    var isDeprecated: Boolean = false
    var isNeedToShow: Boolean = false
}
