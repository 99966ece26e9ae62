/*
 * Builds the banner chain: local storage and a REST API that uses the token-bearing client feed a
 * repository, and the repository feeds the interactor. None of the providers is scoped, so every
 * request for IBannerInteractor builds a fresh repository, API and storage.
 */
package info.zalvirex.mobile.di.modules

import dagger.Module
import dagger.Provides
import info.zalvirex.mobile.mvp.domain.interactors.banners.BannerInteractor
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor
import info.zalvirex.mobile.mvp.domain.repositories.banners.BannerRepository
import info.zalvirex.mobile.mvp.domain.repositories.banners.IBannerRepository
import info.zalvirex.mobile.mvp.domain.repositories.banners.local.BannerLocalStorage
import info.zalvirex.mobile.mvp.domain.repositories.banners.local.IBannerLocalStorage
import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.BannerRestApi
import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.IBannerRestApi
import info.zalvirex.mobile.repository.rest.client.IRestClient
import javax.inject.Named

@Module
class BannerModule {

    @Provides
    internal fun localStorage(): IBannerLocalStorage = BannerLocalStorage()

    @Provides
    internal fun restApi(@Named("client_with_token") client: IRestClient): IBannerRestApi =
            BannerRestApi(client)

    @Provides
    internal fun IBannerRepository(restApi: IBannerRestApi, localStorage: IBannerLocalStorage): IBannerRepository =
            BannerRepository(restApi, localStorage)

    @Provides
    internal fun bannerInteractor(repository: IBannerRepository): IBannerInteractor = BannerInteractor(repository)
}
