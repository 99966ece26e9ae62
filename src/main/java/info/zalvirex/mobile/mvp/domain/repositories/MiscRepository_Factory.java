/*
 * Dagger factory that builds a MiscRepository from three providers holding the REST API, the local
 * storage and the Google REST API. The providers are stored at construction and queried only when
 * get() runs; create() just calls the constructor.
 */
package info.zalvirex.mobile.mvp.domain.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiscRepository_Factory implements Factory<MiscRepository> {
  private final Provider<IMiscRestApi> restProvider;

  private final Provider<MiscLocalStorage> localStorageProvider;

  private final Provider<IGoogleRestApi> gRestProvider;

  public MiscRepository_Factory(
      Provider<IMiscRestApi> restProvider,
      Provider<MiscLocalStorage> localStorageProvider,
      Provider<IGoogleRestApi> gRestProvider) {
    this.restProvider = restProvider;
    this.localStorageProvider = localStorageProvider;
    this.gRestProvider = gRestProvider;
  }

  @Override
  public MiscRepository get() {
    // Each call asks every provider for its value and constructs a new repository, so whether the
    // dependencies are shared depends on the providers' own scoping.
    return new MiscRepository(restProvider.get(), localStorageProvider.get(), gRestProvider.get());
  }

  public static Factory<MiscRepository> create(
      Provider<IMiscRestApi> restProvider,
      Provider<MiscLocalStorage> localStorageProvider,
      Provider<IGoogleRestApi> gRestProvider) {
    return new MiscRepository_Factory(restProvider, localStorageProvider, gRestProvider);
  }
}
