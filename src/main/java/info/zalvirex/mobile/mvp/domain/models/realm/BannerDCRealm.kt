/*
 * Stores a banner in Realm, keyed by id, with its rows as a list of row objects and an optional
 * link to one params object.
 */
package info.zalvirex.mobile.mvp.domain.models.realm

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class BannerDCRealm(

    @PrimaryKey
    var id: Int = 1,

    @Required
    var urlBackground: String = "",

    @Required
    var urlApp: String = "",

    @Required
    var priority: Int? = 1,

    @Required
    var widgetType: Int? = 0,

    var rows: RealmList<BannerDCRowRealm>? = RealmList(),

    var params: BannerDCParamsRealm? = null

) : RealmModel
