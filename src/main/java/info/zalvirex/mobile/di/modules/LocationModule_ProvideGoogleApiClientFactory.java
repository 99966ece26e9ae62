/*
 * Supplies the GoogleApiClient built by LocationModule.provideGoogleApiClient, using a Context
 * taken from a provider. The module attaches the callbacks it was constructed with, so the result
 * depends on that module instance as well as on the context. get rejects null, and the static
 * proxy takes a context directly.
 */
package info.zalvirex.mobile.di.modules;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideGoogleApiClientFactory
    implements Factory<GoogleApiClient> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideGoogleApiClientFactory(
      LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleApiClient get() {
    // The context is resolved at call time; with no caching here, each get builds the client again
    // through the module, and a null client throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGoogleApiClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiClient> create(
      LocationModule module, Provider<Context> contextProvider) {
    return new LocationModule_ProvideGoogleApiClientFactory(module, contextProvider);
  }

  /** Proxies {@link LocationModule#provideGoogleApiClient(Context)}. */
  public static GoogleApiClient proxyProvideGoogleApiClient(
      LocationModule instance, Context context) {
    return instance.provideGoogleApiClient(context);
  }
}
