/*
 * Supplies DownloadManager through NetModule.downloadManager, which looks up the system download
 * service from a Context taken from a provider. get adds a null check around that lookup, while
 * proxyDownloadManager passes a caller-held context straight to the module.
 */
package info.zalvirex.mobile.di.modules;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_DownloadManagerFactory implements Factory<DownloadManager> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_DownloadManagerFactory(NetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    // The context is resolved when get runs and the module repeats the lookup on each call; a null
    // service from the Context surfaces here as NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.downloadManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_DownloadManagerFactory(module, contextProvider);
  }

  /** Proxies {@link NetModule#downloadManager(Context)}. */
  public static DownloadManager proxyDownloadManager(NetModule instance, Context context) {
    return instance.downloadManager(context);
  }
}
