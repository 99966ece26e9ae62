/*
 * Payment status reply; isSuccess is true only when result is exactly the string "1", so null
 * fails.
 */
package info.zalvirex.mobile.mvp.domain.models.data

import com.google.gson.annotations.SerializedName

data class PaymentStatusResponse(
    @field:SerializedName("result")
    val result: String? = null,
    @field:SerializedName("message")
    val message: String? = null
) {
    val isSuccess: Boolean
        get() = result == "1"
}
