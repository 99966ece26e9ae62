/*
 * Gson-mapped banner record whose JSON keys bind through @SerializedName, with nested rows and
 * params read into BannerDCRow and BannerDCParams.
 */
package info.zalvirex.mobile.mvp.domain.models.data

import com.google.gson.annotations.SerializedName

data class BannerDC (
	@SerializedName("id")
	var id: Int,
	@SerializedName("background")
	var urlBackground: String? = null,
	@SerializedName("link")
	var urlApp: String? = null,
	@SerializedName("priority")
	var priority: Int? = 1,
	@SerializedName("type_id")
	var widgetType: Int? = APP_TYPE_EMPTY,
	@SerializedName("rows")
	var rows: List<BannerDCRow>? = null,
	@SerializedName("params")
	var params: BannerDCParams? = null
) {
    /**
     * Integer codes for the type_id field, with APP_TYPE_EMPTY also used as the constructor
     * default for widgetType.
     */
    companion object {
		const val APP_TYPE_EMPTY = 0
		const val APP_TYPE_JKH = 1
		const val APP_TYPE_VRACH = 2
		const val APP_TYPE_FOOD = 3
	}
}
