/*
 * Factory for IBannerRestApi. It pulls an IRestClient from its provider on each get and hands it
 * to BannerModule's REST API method, failing with a NullPointerException if that method returns
 * null.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.IBannerRestApi;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Provider;

public final class BannerModule_RestApi$glmobile_1_12_5_releaseFactory
    implements Factory<IBannerRestApi> {
  private final BannerModule module;

  /**
   * Source of the REST client; which client it yields is decided by whoever calls create.
   */
  private final Provider<IRestClient> clientProvider;

  public BannerModule_RestApi$glmobile_1_12_5_releaseFactory(
      BannerModule module, Provider<IRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IBannerRestApi get() {
    return Preconditions.checkNotNull(
        module.restApi$glmobile_1_12_5_release(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBannerRestApi> create(
      BannerModule module, Provider<IRestClient> clientProvider) {
    return new BannerModule_RestApi$glmobile_1_12_5_releaseFactory(module, clientProvider);
  }
}
