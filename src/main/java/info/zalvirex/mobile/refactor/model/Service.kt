/*
 * Holds one service entry that Gson fills from JSON: contract number, status, price, service id,
 * and titles.
 */
package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

class Service {
    @SerializedName("DOG_NUM")
    var dogNum: Int = 0

    var idAbon: Int = 0

    @SerializedName("ID_STATUS")
    var idStatus: Int = 0

    @SerializedName("MONEY")
    var money: Float = 0.toFloat()

    @SerializedName("ID_SERVICE")
    var serviceId: Int = 0

    /**
     * Text fields start empty rather than null, so they stay non-null when a key is absent.
     */
    @SerializedName("SERVICE_TITLE")
    var serviceTitle: String = ""

    @SerializedName("STATUS_TITLE")
    var statusTitle: String = ""

    @SerializedName("TARIFF_NAME")
    var tariffName: String = ""
}
