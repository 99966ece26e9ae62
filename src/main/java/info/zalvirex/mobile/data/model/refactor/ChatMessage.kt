/*
 * Holds one chat message mapped by Gson from server JSON keys; the display date, text and numeric
 * type are worked out on first read from date, sourceContent and typeString and then kept in their
 * backing fields.
 */
package info.zalvirex.mobile.data.model.refactor

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import info.zalvirex.mobile.Const
import java.util.Date

data class ChatMessage(
    @SerializedName("ID_ITEM")
    var oracleId: Int = 0,

    var abonId: Int = 0,

    @SerializedName("MSG_OPERATOR_NAME")
    var from: String? = "Вы",

    var hint: String? = "",
    var xmppId: String? = "",

    @SerializedName("DT")
    var date: Date? = null,

    var problemId: Int = 0,

    var status: Int = 5,

    @SerializedName("MSG_SESSION_ID")
    var chatId: String? = null,

    @SerializedName("MSG_OPERATOR_NIK")
    var login: String? = null,

    var json: String? = "{\"attachment\":[]}",

    @SerializedName("TEXT")
    var sourceContent: String? = null,

    var botForm: Boolean = false,

    @SerializedName("TYPE")
    private var typeString: String? = null
) {

    var currentDate: Date? = null
        get () {
            // Once date has been copied in, later changes to date are no longer seen.
            if (field == null) {
                field = date
            }

            return field
        }

    var textContent: String? = null
        get() {
            // Null or empty text falls back to sourceContent, and the copy sticks once it is
            // non-empty.
            if (TextUtils.isEmpty(field)) field = this.sourceContent

            return field
        }

    // Resolved lazily from typeString: 2 for operator messages, 1 for subscriber messages
    var type: Int = 0
        get () {
            if (field != 0) return field

            // Unknown or null strings return 0 without caching, so they are checked again on every
            // read.
            when (typeString) {
                "message_operator" -> field = 2
                "message_abon" -> field = 1
                else -> return 0
            }

            return field
        }

    /**
     * Uses find(), so one URL match anywhere in the text is enough.
     */
    val isContainsImages: Boolean
        get() = sourceContent != null && Const.URL_PATTERN.matcher(sourceContent).find()
}
