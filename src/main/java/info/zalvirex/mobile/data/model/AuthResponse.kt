/*
 * Gson model of a login reply: access and refresh tokens plus the numeric user id.
 */
package info.zalvirex.mobile.data.model

import com.google.gson.annotations.SerializedName

class AuthResponse {
    @SerializedName("access_token")
    var accessToken: String = ""
    @SerializedName("refresh_token")
    var refreshToken: String = ""
    @SerializedName("id_abon")
    var userId: Int = 0
}
