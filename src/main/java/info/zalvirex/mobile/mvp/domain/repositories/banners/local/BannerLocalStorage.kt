/*
 * Stores banners in Realm. updateBanners wipes the banner and row tables and saves the new list,
 * while loadBanners reads banners back sorted by priority. Each call opens the default Realm and
 * closes it through use.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners.local

import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.mvp.domain.models.extensions.map2DataList
import info.zalvirex.mobile.mvp.domain.models.extensions.map2RealmList
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRealm
import info.zalvirex.mobile.mvp.domain.models.realm.BannerDCRowRealm
import info.zalvirex.mobile.repository.storage.ABaseStorageRealm

import io.realm.Realm

class BannerLocalStorage : ABaseStorageRealm(), IBannerLocalStorage {
    override fun updateBanners(banners: List<BannerDC>) {
        Realm.getDefaultInstance().use { realm ->
            delete(BannerDCRealm::class.java, realm)
            // Rows are deleted in their own step, so no row from an earlier list survives the
            // save.
            delete(BannerDCRowRealm::class.java, realm)
            saveChanges(banners.map2RealmList(), realm)
        }
    }

    override fun loadBanners(): List<BannerDC>? {
        Realm.getDefaultInstance().use { realm ->
            val result = realm.where(BannerDCRealm::class.java).findAll().sort("priority")

            result?.let {
                // Conversion runs inside use while the Realm is still open, since managed Realm
                // objects cannot be read after it closes; the sort is ascending.
                return result.map2DataList()
            }
            return null
        }
    }
}
