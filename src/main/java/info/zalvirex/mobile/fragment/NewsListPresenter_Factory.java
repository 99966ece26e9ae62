/*
 * Builds NewsListPresenter instances from two providers, one for MiscInteractor and one for
 * IBannerInteractor; create is a static shortcut for the constructor.
 */
package info.zalvirex.mobile.fragment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;

import javax.inject.Provider;

public final class NewsListPresenter_Factory implements Factory<NewsListPresenter> {
    private final Provider<MiscInteractor> interactorProvider;
    private final Provider<IBannerInteractor> bannerInteractorProvider;

    public NewsListPresenter_Factory(Provider<MiscInteractor> interactorProvider, Provider<IBannerInteractor> bannerInteractorProvider) {
        this.interactorProvider = interactorProvider;
        this.bannerInteractorProvider = bannerInteractorProvider;
    }

    @Override
    public NewsListPresenter get() {
        // Both dependencies are fetched on every get, in constructor argument order, so each call
        // yields a new presenter and any scoping comes from the providers themselves.
        return new NewsListPresenter(interactorProvider.get(), bannerInteractorProvider.get());
    }

    public static Factory<NewsListPresenter> create(Provider<MiscInteractor> interactorProvider, Provider<IBannerInteractor> bannerInteractorProvider) {
        return new NewsListPresenter_Factory(interactorProvider, bannerInteractorProvider);
    }

}
