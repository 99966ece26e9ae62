/*
 * Sets the presenter field of a NewsListFragment, using a Provider held since construction or
 * create.
 */
package info.zalvirex.mobile.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
    private final Provider<NewsListPresenter> presenterProvider;

    public NewsListFragment_MembersInjector(Provider<NewsListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<NewsListFragment> create(Provider<NewsListPresenter> presenterProvider) {
        return new NewsListFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(NewsListFragment instance) {
        // Each call asks the provider anew, so whether fragments share one presenter depends on
        // that provider, not on this class.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(NewsListFragment instance, NewsListPresenter presenter) {
        instance.presenter = presenter;
    }
}
