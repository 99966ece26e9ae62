/*
 * Parameters nested under a banner's params key; id has no @SerializedName, so Gson matches it by
 * field name.
 */
package info.zalvirex.mobile.mvp.domain.models.data

import com.google.gson.annotations.SerializedName

data class BannerDCParams(
	var id: Int = 1,
	@SerializedName("address")
	var address: String? = null,
	@SerializedName("jkh_money")
	var jkhMoney: Float = 0f,
	@SerializedName("jkh_money_commission")
	var jkhMoneyCommission: Float = 0f
)
