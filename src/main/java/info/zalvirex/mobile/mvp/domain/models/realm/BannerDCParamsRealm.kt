/*
 * Stores one banner's params in Realm, keyed by id. The address must be non-null, and both money
 * fields default to zero.
 */
package info.zalvirex.mobile.mvp.domain.models.realm

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass
open class BannerDCParamsRealm(
    @PrimaryKey
    var id: Int = 1,

    @Required
    var address: String = "",

    var jkhMoney: Float = 0f,

    var jkhMoneyCommission: Float = 0f

) : RealmModel
