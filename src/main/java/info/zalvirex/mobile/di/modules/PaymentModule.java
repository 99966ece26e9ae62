/*
 * Declares how the payment screens' objects are built: a REST API over RestClient, a mapper,
 * Realm-backed storage, and a set of presenters that each wrap the PaymentInteractor the graph
 * supplies. Only the REST API and the mapper carry @PerActivity, so a component with that scope
 * reuses one of each. Every other binding yields a new object on each injection.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.common.view.IPayItemPresenter;
import info.zalvirex.mobile.common.view.ISocialBannerPresenter;
import info.zalvirex.mobile.common.view.IUserCardPresenter;
import info.zalvirex.mobile.common.view.PayItemPresenter;
import info.zalvirex.mobile.common.view.SocialBannerPresenter;
import info.zalvirex.mobile.common.view.UserCardPresenter;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.fragment.payment.ICardManagerPresenter;
import info.zalvirex.mobile.fragment.payment.IPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.ISelfPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.PaymentPresenter;
import info.zalvirex.mobile.fragment.payment.SelfPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.detail.IPaymentDetailPresenter;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailPresenter;
import info.zalvirex.mobile.fragment.payment.models.CardManagerPresenter;
import info.zalvirex.mobile.mappers.IPaymentMapper;
import info.zalvirex.mobile.mappers.PaymentMapper;
import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.repository.rest.client.RestClient;
import info.zalvirex.mobile.repository.rest.payment.IPaymentRestAPI;
import info.zalvirex.mobile.repository.rest.payment.PaymentRestAPI;
import info.zalvirex.mobile.repository.storage.IPaymentStorage;
import info.zalvirex.mobile.repository.storage.realm.PaymentStorageRealm;

@dagger.Module
public class PaymentModule {

    /**
     * Scoped: one PaymentRestAPI per activity-scoped component, built on the injected RestClient.
     */
    @Provides
    @PerActivity
    IPaymentRestAPI getPaymentRestAPI(RestClient client) {
        return new PaymentRestAPI(client);
    }

    /**
     * Scoped with no inputs, so the first request creates the one PaymentMapper that the scope
     * shares.
     */
    @Provides
    @PerActivity
    IPaymentMapper getPaymentMapper() {
        return new PaymentMapper();
    }

    /**
     * Unscoped, like the presenters below. Two injection points asking for a presenter get two
     * instances, which may still share one interactor.
     */
    @Provides
    IPaymentPresenter getPaymentPresenter(PaymentInteractor interactor) {
        return new PaymentPresenter(interactor);
    }

    @Provides
    ISelfPaymentPresenter getSelfPaymentPresenter(PaymentInteractor interactor) {
        return new SelfPaymentPresenter(interactor);
    }

    /**
     * Returns a fresh PaymentStorageRealm for each request, built with no arguments.
     */
    @Provides
    IPaymentStorage getPaymentStorage() {
        return new PaymentStorageRealm();
    }

    @Provides
    IPaymentDetailPresenter getPaymentDetailPresenter(PaymentInteractor interactor){
        return new PaymentDetailPresenter(interactor);
    }


    @Provides
    ICardManagerPresenter getCardManagerPresenter(PaymentInteractor interactor){
        return new CardManagerPresenter(interactor);
    }


    @Provides
    IUserCardPresenter getUserCardPresenter(PaymentInteractor interactor) {
        return new UserCardPresenter(interactor);
    }

    /**
     * The only provider here with two inputs. The profile interactor is passed after the payment
     * interactor, matching the PayItemPresenter constructor order.
     */
    @Provides
    IPayItemPresenter getPayItemPresenter(PaymentInteractor interactor, IProfileInteractor profileInteractor) {
        return new PayItemPresenter(interactor, profileInteractor);
    }
    /**
     * Unscoped, like the other presenters.
     */
    @Provides
    ISocialBannerPresenter getSocialBannerPresenter(PaymentInteractor interactor) {
        return new SocialBannerPresenter(interactor);
    }
}
