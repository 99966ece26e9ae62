/*
 * Provides ILocationInteractor by passing an ILocationRepository from its provider to
 * LocationModule.getLocationInteractor. This is the last step of the location chain, so resolving
 * the repository here in turn pulls in the REST API and the client beneath it. get rejects a null
 * result, and the static proxy skips that check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.domain.interactors.location.ILocationInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.location.ILocationRepository;

import javax.inject.Provider;

public final class LocationModule_GetLocationInteractorFactory
    implements Factory<ILocationInteractor> {
  private final LocationModule module;

  private final Provider<ILocationRepository> repositoryProvider;

  public LocationModule_GetLocationInteractorFactory(
      LocationModule module, Provider<ILocationRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ILocationInteractor get() {
    // The repository is taken from its provider at call time and the module is asked anew each
    // time, since no instance is kept; a null interactor throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.getLocationInteractor(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationInteractor> create(
      LocationModule module, Provider<ILocationRepository> repositoryProvider) {
    return new LocationModule_GetLocationInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link LocationModule#getLocationInteractor(ILocationRepository)}. */
  public static ILocationInteractor proxyGetLocationInteractor(
      LocationModule instance, ILocationRepository repository) {
    return instance.getLocationInteractor(repository);
  }
}
