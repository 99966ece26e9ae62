/*
 * One text line from a banner's rows array, holding raw font size, colour string and integer
 * alignment values.
 */
package info.zalvirex.mobile.mvp.domain.models.data

import com.google.gson.annotations.SerializedName

data class BannerDCRow (
	var id: Int = 1,
	@SerializedName("text")
	var text: String? = null,
	@SerializedName("font_size")
	var fontSize: Int? = null,
	@SerializedName("font_color")
	var fontColor: String? = null,
	@SerializedName("align")
	var align: Int? = 0
)
