/*
 * Declares the banner cache contract: replace the stored list, or read it back, possibly as null.
 */
package info.zalvirex.mobile.mvp.domain.repositories.banners.local

import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.repository.storage.ILocalStorage

interface IBannerLocalStorage : ILocalStorage {
    fun updateBanners(banners: List<BannerDC>)
    fun loadBanners(): List<BannerDC>?
}
