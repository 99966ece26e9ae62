/*
 * Converts banners between the data model and the Realm model in both directions. Each direction
 * also converts the nested rows and params through the matching functions in the sibling files, so
 * one call copies the whole banner tree.
 */
package info.zalvirex.mobile.mvp.domain.models.extensions

import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRealm
import io.realm.RealmList

fun BannerDC.map2realm() = BannerDCRealm().also {
    it.id = id
    // Null URLs become empty strings, and a null priority or widget type becomes 1 or 0, so the
    // Realm object receives no null in these fields.
    it.urlBackground = urlBackground.orEmpty()
    it.urlApp = urlApp.orEmpty()
    it.priority = priority ?: 1
    it.widgetType = widgetType ?: 0
    // A null rows list or null params stays null rather than becoming empty.
    it.rows = rows?.map2RealmList()
    it.params = params?.map2realm()
}

fun BannerDCRealm.map2data(): BannerDC {
    return BannerDC(
        id = id,
        urlBackground = urlBackground,
        urlApp = urlApp,
        priority = priority,
        widgetType = widgetType,
        rows = rows?.map2DataList(),
        params = params?.map2data()
    )
}

fun List<BannerDC>.map2RealmList(): RealmList<BannerDCRealm> {
    return RealmList<BannerDCRealm>().also { list ->
        forEach { list.add(it.map2realm()) }
    }
}

/**
 * Returns a new list in the input order, and an empty input gives an empty list.
 */
fun List<BannerDCRealm>.map2DataList(): List<BannerDC> {
    return ArrayList<BannerDC>().also { list ->
        forEach { list.add(it.map2data()) }
    }
}
