/*
 * Converts banner rows between the data model and the Realm model, one at a time or as lists. The
 * banner conversions call the list functions for their rows field.
 */
package info.zalvirex.mobile.mvp.domain.models.extensions

import info.zalvirex.mobile.mvp.domain.models.data.BannerDCRow
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRowRealm
import io.realm.RealmList

fun BannerDCRow.map2realm() = BannerDCRowRealm().also {
    it.id = id
    it.text = text.orEmpty()
    // Null fields take defaults on the way in: font size 12, colour "ffffff" and align 2. This
    // colour differs from the Realm class default "000000".
    it.fontSize = fontSize ?: 12
    it.fontColor = fontColor ?: "ffffff"
    it.align = align ?: 2
}

fun BannerDCRowRealm.map2data(): BannerDCRow {
    return BannerDCRow(
        id = id,
        text = text,
        fontSize = fontSize,
        fontColor = fontColor,
        align = align
    )
}

fun List<BannerDCRow>.map2RealmList(): RealmList<BannerDCRowRealm> {
    return RealmList<BannerDCRowRealm>().also { list ->
        forEach { list.add(it.map2realm()) }
    }
}

/**
 * Returns a new list that keeps the input order.
 */
fun List<BannerDCRowRealm>.map2DataList(): List<BannerDCRow> {
    return ArrayList<BannerDCRow>().also { list ->
        forEach { list.add(it.map2data()) }
    }
}
