/*
 * Binds the misc and Google REST API interfaces to their implementations, scoping each to
 * @PerActivity.
 */
package info.zalvirex.mobile.di.modules

import dagger.Module
import dagger.Provides
import info.zalvirex.mobile.di.PerActivity
import info.zalvirex.mobile.mvp.domain.repositories.GoogleRestApi
import info.zalvirex.mobile.mvp.domain.repositories.IGoogleRestApi
import info.zalvirex.mobile.mvp.domain.repositories.IMiscRestApi
import info.zalvirex.mobile.mvp.domain.repositories.MiscRestApi
import info.zalvirex.mobile.repository.rest.client.GoogleRestClient
import info.zalvirex.mobile.repository.rest.client.RestClient

@Module
class MiscModule {
    /**
     * Both clients are requested by concrete class, not through a qualified IRestClient, so
     * concrete RestClient and GoogleRestClient bindings must be reachable.
     */
    @Provides
    @PerActivity
    fun getMiscRest(client: RestClient): IMiscRestApi = MiscRestApi(client)

    @Provides
    @PerActivity
    fun getGoogleRest(client: GoogleRestClient): IGoogleRestApi = GoogleRestApi(client)
}
