/*
 * Fills NewsActivity's presenter field. injectMembers takes a fresh value from the provider on
 * each call and hands it to injectPresenter, which assigns it straight to the package-visible
 * field; that is possible because this class is in the same package.
 */
package info.zalvirex.mobile.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsActivity_MembersInjector implements MembersInjector<NewsActivity> {
  private final Provider<NewsPresenter> presenterProvider;

  public NewsActivity_MembersInjector(Provider<NewsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewsActivity> create(Provider<NewsPresenter> presenterProvider) {
    return new NewsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NewsActivity instance, NewsPresenter presenter) {
    instance.presenter = presenter;
  }
}
