/*
 * Dagger members injector that puts a DetailedInfoPresenter from the provider into the fragment's
 * package-private presenter field, with a fresh get() on every injectMembers call.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailedInfoFragment_MembersInjector implements MembersInjector<DetailedInfoFragment> {
  private final Provider<DetailedInfoPresenter> presenterProvider;

  public DetailedInfoFragment_MembersInjector(Provider<DetailedInfoPresenter> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DetailedInfoFragment> create(Provider<DetailedInfoPresenter> presenterProvider) {  
    return new DetailedInfoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailedInfoFragment instance) {  
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so the field can be set by direct assignment without a provider.
   */
  public static void injectPresenter(DetailedInfoFragment instance, DetailedInfoPresenter presenter) {  
    instance.presenter = presenter;
  }
}
