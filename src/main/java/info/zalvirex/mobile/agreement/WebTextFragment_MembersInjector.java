/*
 * Dagger member injector for WebTextFragment. It holds a provider for the presenter, and
 * injectMembers takes one instance from that provider and writes it into the fragment through
 * injectPresenter.
 */
package info.zalvirex.mobile.agreement;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebTextFragment_MembersInjector implements MembersInjector<WebTextFragment> {
  private final Provider<IWebTextPresenter> presenterProvider;

  public WebTextFragment_MembersInjector(Provider<IWebTextPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WebTextFragment> create(
      Provider<IWebTextPresenter> presenterProvider) {
    return new WebTextFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WebTextFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WebTextFragment instance, IWebTextPresenter presenter) {
    // Writes the field directly, so presenter must stay non-private and in this package.
    instance.presenter = presenter;
  }
}
