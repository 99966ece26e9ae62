/*
 * Fills the package-visible presenter field of PhoneFillFragment with an instance from a provider.
 * create wraps the provider in an injector, and injectMembers fetches a presenter on each call. It
 * then hands that presenter to injectPresenter, which does the plain field write.
 */
package info.zalvirex.mobile.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneFillFragment_MembersInjector implements MembersInjector<PhoneFillFragment> {
  private final Provider<PhoneFillPresenter> presenterProvider;

  public PhoneFillFragment_MembersInjector(Provider<PhoneFillPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhoneFillFragment> create(
      Provider<PhoneFillPresenter> presenterProvider) {
    return new PhoneFillFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhoneFillFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PhoneFillFragment instance, PhoneFillPresenter presenter) {
    instance.presenter = presenter;
  }
}
