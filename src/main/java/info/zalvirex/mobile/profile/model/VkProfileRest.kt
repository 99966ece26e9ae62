package info.zalvirex.mobile.profile.model

import com.google.gson.annotations.SerializedName

/**
 * VK profile as users.get returns it (fields bdate,nickname,relation,sex,status,photo_max,photo_50).
 * The same JSON is posted to the server as profile_data.
 */
class VkProfileRest {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("bdate")
    var birthday: String? = null

    @SerializedName("nickname")
    var nickName: String? = null

    @SerializedName("relation")
    var relation: String? = null

    @SerializedName("sex")
    var sex: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("photo_max")
    var photoHigh: String? = null

    @SerializedName("photo_50")
    var photoSmall: String? = null

    companion object {
        /**
         * Builds the REST form of a stored profile; realm must be unmanaged or still open.
         */
        @JvmStatic
        fun createFromRealm(realm: VkProfileRealm): VkProfileRest = VkProfileRest().apply {
            id = realm.id
            firstName = realm.firstName
            lastName = realm.lastName
            birthday = realm.birthday
            nickName = realm.nickName
            relation = realm.relation
            sex = realm.sex
            status = realm.status
            photoHigh = realm.photoHigh
            photoSmall = realm.photoSmall
        }
    }
}
