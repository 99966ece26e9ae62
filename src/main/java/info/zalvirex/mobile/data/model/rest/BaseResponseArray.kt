package info.zalvirex.mobile.data.model.rest

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class BaseResponseArray<T> {

    @SerializedName("error_description")
    var errorDescription: String? = null
        private set

    var error: String? = null
        private set

    /**
     * With no serialized name, Gson fills this from the JSON key "response".
     */
    var response: MutableList<T> = ArrayList()
        private set

    var success: Boolean = false
        private set


    fun hasError(): Boolean = !TextUtils.isEmpty(error)  ||  !TextUtils.isEmpty(errorDescription)

}
