/*
 * Payment URL reply; isPaySuccess compares the integer status with 1, so the constructor default 0
 * counts as failure.
 */
package info.zalvirex.mobile.mvp.domain.models.data

import com.google.gson.annotations.SerializedName

data class PaymentUrlResponse(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("message")
    var message: String? = null
) {
    val isPaySuccess: Boolean
        get() = status == 1
}
