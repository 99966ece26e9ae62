/*
 * Gson model of a params block, holding one integer read from p_other_phone.
 */
package info.zalvirex.mobile.data.model

import com.google.gson.annotations.SerializedName

class PhoneParams {
    @SerializedName("p_other_phone")
    val otherPhone: Int = 0
}
