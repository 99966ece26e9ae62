/*
 * Dagger members injector for GcmIntentService: each injectMembers call takes a MiscInteractor
 * from the provider and passes it to setInteractor, the service's @Inject method. The static
 * create and injectSetInteractor methods let generated components build the injector or apply the
 * setter directly.
 */
package info.zalvirex.mobile.data.service;

import dagger.MembersInjector;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class GcmIntentService_MembersInjector implements MembersInjector<GcmIntentService> {
  private final Provider<MiscInteractor> interactorProvider;

  public GcmIntentService_MembersInjector(Provider<MiscInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<GcmIntentService> create(
      Provider<MiscInteractor> interactorProvider) {
    return new GcmIntentService_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(GcmIntentService instance) {
    injectSetInteractor(instance, interactorProvider.get());
  }

  public static void injectSetInteractor(GcmIntentService instance, MiscInteractor interactor) {
    instance.setInteractor(interactor);
  }
}
