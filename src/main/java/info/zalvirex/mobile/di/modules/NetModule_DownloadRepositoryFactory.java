/*
 * Supplies an IDownloadCheckRepository to the dependency graph. It pulls a rest API, a Context and
 * a DownloadManager from three providers and hands them to NetModule.downloadRepository. The
 * module and providers are fixed at construction. get() fetches all three inputs fresh from their
 * providers on each call and keeps no instance itself, so any reuse depends on the providers
 * passed in.
 */
package info.zalvirex.mobile.di.modules;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.repositories.download_check.IDownloadCheckRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.IDownloadCheckRestApi;

import javax.inject.Provider;

public final class NetModule_DownloadRepositoryFactory implements Factory<IDownloadCheckRepository> {
  private final NetModule module;
  private final Provider<IDownloadCheckRestApi> restApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public NetModule_DownloadRepositoryFactory(
      NetModule module,
      Provider<IDownloadCheckRestApi> restApiProvider,
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;

    this.contextProvider = contextProvider;

    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public IDownloadCheckRepository get() {
    // Providers are read in the order rest API, Context, DownloadManager. A null result from the
    // module throws NullPointerException with the message below instead of reaching the injection
    // site.
    return Preconditions.checkNotNull(
        module.downloadRepository(
            restApiProvider.get(), contextProvider.get(), downloadManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDownloadCheckRepository> create(
      NetModule module,
      Provider<IDownloadCheckRestApi> restApiProvider,
      Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new NetModule_DownloadRepositoryFactory(
        module, restApiProvider, contextProvider, downloadManagerProvider);
  }

  /** Proxies {@link NetModule#downloadRepository(IDownloadCheckRestApi, Context, DownloadManager)}. */
  public static IDownloadCheckRepository proxyDownloadRepository(
      NetModule instance,
      IDownloadCheckRestApi restApi,
      Context context,
      DownloadManager downloadManager) {
    // Unlike get(), this passes the module's result straight back without the null check.
    return instance.downloadRepository(restApi, context, downloadManager);
  }
}
