/*
 * Dagger members injector that sets LaunchActivity's presenter field. injectMembers pulls one
 * instance from the provider per call and passes it to the static injectPresenter, which performs
 * the plain field write.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<LaunchPresenter> presenterProvider;

  public LaunchActivity_MembersInjector(Provider<LaunchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<LaunchPresenter> presenterProvider) {
    return new LaunchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // Any reuse across calls depends on the provider, for example a per-activity scope; this class
    // does not cache the instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LaunchActivity instance, LaunchPresenter presenter) {
    instance.presenter = presenter;
  }
}
