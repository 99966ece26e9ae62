/*
 * Dagger factory that obtains a Gson from NetModule.getGson and throws NullPointerException if the
 * module returns null.
 */
package info.zalvirex.mobile.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetGsonFactory implements Factory<Gson> {
  private final NetModule module;

  public NetModule_GetGsonFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Each get call invokes getGson again; the factory itself keeps no instance between calls.
    return Preconditions.checkNotNull(
        module.getGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetModule module) {
    return new NetModule_GetGsonFactory(module);
  }

  /** Proxies {@link NetModule#getGson()}. */
  public static Gson proxyGetGson(NetModule instance) {
    return instance.getGson();
  }
}
