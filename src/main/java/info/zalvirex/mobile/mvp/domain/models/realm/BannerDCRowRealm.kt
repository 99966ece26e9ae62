/*
 * Stores one text row of a banner in Realm, keyed by id, with its font size, colour string and
 * alignment. Text and colour must be non-null.
 */
package info.zalvirex.mobile.mvp.domain.models.realm

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class BannerDCRowRealm(

    @PrimaryKey
    var id: Int = 1,

    @Required
    var text: String = "",

    var fontSize: Int = 12,

    @Required
    var fontColor: String = "000000",

    var align: Int = 2

) : RealmModel
