/*
 * Supplies CardManagerFragment's presenter from a Provider. create builds the injector, and
 * injectMembers takes one presenter from the provider and hands it to injectPresenter, which
 * writes the fragment's package-visible field directly.
 */
package info.zalvirex.mobile.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardManagerFragment_MembersInjector
    implements MembersInjector<CardManagerFragment> {
  private final Provider<ICardManagerPresenter> presenterProvider;

  public CardManagerFragment_MembersInjector(Provider<ICardManagerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardManagerFragment> create(
      Provider<ICardManagerPresenter> presenterProvider) {
    return new CardManagerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardManagerFragment instance) {
    // Calls provider.get() on each injection. Whether that yields a new instance depends on the
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CardManagerFragment instance, ICardManagerPresenter presenter) {
    instance.presenter = presenter;
  }
}
