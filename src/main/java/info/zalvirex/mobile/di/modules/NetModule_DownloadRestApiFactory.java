/*
 * Builds the IDownloadCheckRestApi by asking the RestClient provider for a client and passing it
 * to NetModule.downloadRestApi. The result is null-checked, and each get() makes a new call to the
 * module.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.IDownloadCheckRestApi;
import info.zalvirex.mobile.repository.rest.client.RestClient;

import javax.inject.Provider;

public final class NetModule_DownloadRestApiFactory implements Factory<IDownloadCheckRestApi> {
  private final NetModule module;
  private final Provider<RestClient> restClientProvider;

  public NetModule_DownloadRestApiFactory(
      NetModule module, Provider<RestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public IDownloadCheckRestApi get() {
    // A null from downloadRestApi throws NullPointerException here, so callers of get() never see
    // null.
    return Preconditions.checkNotNull(
        module.downloadRestApi(restClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDownloadCheckRestApi> create(
      NetModule module, Provider<RestClient> restClientProvider) {
    return new NetModule_DownloadRestApiFactory(module, restClientProvider);
  }

  /** Proxies {@link NetModule#downloadRestApi(RestClient)}. */
  public static IDownloadCheckRestApi proxyDownloadRestApi(
      NetModule instance, RestClient restClient) {
    // Returns the module result as is, skipping the null check in get().
    return instance.downloadRestApi(restClient);
  }
}
