package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Chat subject (theme) the user picks before joining the support chat.
 */
class Subject {
    @SerializedName("ID_SUBJECT")
    var id: Int = 0

    @SerializedName("SUBJECT_TITLE")
    var name: String? = null
}
