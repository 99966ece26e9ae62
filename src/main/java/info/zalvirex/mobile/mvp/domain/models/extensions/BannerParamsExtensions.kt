/*
 * Copies banner params between the data model and the Realm model field by field. Only the address
 * changes on the way in, where null becomes an empty string.
 */
package info.zalvirex.mobile.mvp.domain.models.extensions

import info.zalvirex.mobile.mvp.domain.models.data.BannerDCParams
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCParamsRealm

fun BannerDCParams.map2realm() = BannerDCParamsRealm().also {
    it.id = id
    it.address = address.orEmpty()
    it.jkhMoney = jkhMoney
    it.jkhMoneyCommission = jkhMoneyCommission
}

fun BannerDCParamsRealm.map2data(): BannerDCParams {
    return BannerDCParams(
        id = id,
        address = address,
        jkhMoney = jkhMoney,
        jkhMoneyCommission = jkhMoneyCommission
    )
}
