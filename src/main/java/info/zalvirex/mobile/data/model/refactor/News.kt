/*
 * Holds one news item mapped by Gson from server JSON keys; only bigPreview has logic, and the
 * rest are plain fields.
 */
package info.zalvirex.mobile.data.model.refactor

import com.google.gson.annotations.SerializedName
import java.util.Date

class News {

    @SerializedName("ID")
    var id: Int = 0

    @SerializedName("ID_RESOURCE")
    var type: Int = 0

    var isAdv: Boolean = false

    @SerializedName("TITLE")
    var title: String? = null

    @SerializedName("IMAGE_LINK")
    var preview: String? = null

    /**
     * Reads fall back to preview while nothing is set, without storing it, so later changes to
     * preview stay visible.
     */
    var bigPreview: String? = null
        get() = field ?: preview

    @SerializedName("DATE_PUB")
    var date: Date? = null

    @SerializedName("FULL_LINK")
    var url: String? = null

    @SerializedName("NUM_COMMENTS")
    var numComments: Int = 0

    @SerializedName("AUTHOR")
    var author: String? = null

    @SerializedName("CONTENT")
    var content: String? = null
}
