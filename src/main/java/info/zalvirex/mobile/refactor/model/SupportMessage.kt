/*
 * Holds one support chat message; messageType tells whether the user or the server wrote it, using
 * the companion constants.
 */
package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

import java.util.Date

class SupportMessage {
    companion object {

        const val TYPE_MY = 0
        const val TYPE_SERVER = 1
    }

    @SerializedName("PLAN_DT")
    var date: Date? = null

    var idAbon: Int = 0

    @SerializedName("ID_MES_PHONE")
    var idMessage: Int = 0

    @SerializedName("MESSAGE")
    var message: String? = null

    /**
     * Defaults to 1, which is TYPE_SERVER.
     */
    var messageType: Int = 1
}
