/*
 * Loads banner lists from the repository's server or cache source. The work runs on the RxJava io
 * scheduler, and results reach the supplied subscriber on the Android main thread. Each
 * subscription is handed to addSubscription from the base interactor.
 */
package info.zalvirex.mobile.mvp.domain.interactors.banners

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.mvp.domain.repositories.banners.IBannerRepository

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BannerInteractor(val repository: IBannerRepository)
: ABaseInteractor(), IBannerInteractor {

    /**
     * The two loaders differ only in which repository method supplies the Observable.
     */
    override fun loadBannerFromServer(subscriber: Subscriber<List<BannerDC>>) {
        addSubscription(
                repository.loadBannersFromServer()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber))
    }


    override fun loadBannerFromCache(subscriber: Subscriber<List<BannerDC>>) {
        addSubscription(
                repository.loadBannerFromCache()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber))
    }


}
