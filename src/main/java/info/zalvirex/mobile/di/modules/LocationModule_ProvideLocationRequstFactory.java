/*
 * Exposes LocationModule.provideLocationRequst, with its spelling as declared, as a provider of
 * LocationRequest that needs no other dependency. get wraps the call in a null check, while the
 * static proxy calls it bare.
 */
package info.zalvirex.mobile.di.modules;

import com.google.android.gms.location.LocationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvideLocationRequstFactory
    implements Factory<LocationRequest> {
  private final LocationModule module;

  public LocationModule_ProvideLocationRequstFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public LocationRequest get() {
    // Each get makes the module build a new request, since nothing is stored here; a null result
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocationRequst(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationRequest> create(LocationModule module) {
    return new LocationModule_ProvideLocationRequstFactory(module);
  }

  /** Proxies {@link LocationModule#provideLocationRequst()}. */
  public static LocationRequest proxyProvideLocationRequst(LocationModule instance) {
    return instance.provideLocationRequst();
  }
}
