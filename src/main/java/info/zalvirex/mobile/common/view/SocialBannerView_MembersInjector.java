/*
 * Fills SocialBannerView's presenter field. injectMembers takes a value from the provider on each
 * call and hands it to injectPresenter, which writes the package-visible field directly.
 */
package info.zalvirex.mobile.common.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialBannerView_MembersInjector implements MembersInjector<SocialBannerView> {
  private final Provider<ISocialBannerPresenter> presenterProvider;

  public SocialBannerView_MembersInjector(Provider<ISocialBannerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SocialBannerView> create(
      Provider<ISocialBannerPresenter> presenterProvider) {
    return new SocialBannerView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SocialBannerView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Can also be called on its own to set a given presenter without going through a provider.
   */
  public static void injectPresenter(SocialBannerView instance, ISocialBannerPresenter presenter) {
    instance.presenter = presenter;
  }
}
