/*
 * Holds one payment record that Gson fills from JSON, mapping the uppercase server keys through
 * serialized names.
 */
package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

import java.util.Date

class Pay {

    @SerializedName("CLIENT_NAME")
    var clientName: String? = null

    @SerializedName("DT")
    var date: Date? = null

    @SerializedName("ID_PAY")
    var id: Int = 0

    /**
     * Has no serialized name, unlike payedIdAbon, which reads ID_ABON.
     */
    var idAbon: Int = 0

    @SerializedName("MONEY")
    var money: Float = 0.toFloat()

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("ID_ABON")
    var payedIdAbon: Int = 0
}
