/*
 * Holds one crash record: subscriber id, crash flag, and the ELEMINATE_HOUR and MSG strings mapped
 * from JSON.
 */
package info.zalvirex.mobile.refactor.model

import com.google.gson.annotations.SerializedName

class Crash {
    var abonId: Int = 0

    @SerializedName("ELEMINATE_HOUR")
    var eleminateHour: String? = null

    var isCrash: Int = 0

    @SerializedName("MSG")
    var message: String? = null
}
