package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.AutoPaymentResult;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse;
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse;
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.IDownloadCheckRepository;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.IPayDomain;
import info.zalvirex.mobile.refactor.model.Pay;
import info.zalvirex.mobile.repository.PaymentRepository;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscriber;

/**
 * Each call registers the subscriber through addSubscription before it hands the subscriber to a
 * repository.
 */
public class PaymentInteractor extends ABaseInteractor implements IPayDomain {

    private PaymentRepository repository;
    private MiscRepository miscRepository;
    private IDownloadCheckRepository downloadCheckRepository;

    @Inject
    public PaymentInteractor(PaymentRepository repository, MiscRepository miscRepository,
                             IDownloadCheckRepository downloadCheckRepository) {
        this.repository = repository;
        this.miscRepository = miscRepository;
        this.downloadCheckRepository = downloadCheckRepository;
    }

    /**
     * Calls no repository. It emits true and completes at once, on the caller's thread.
     */
    public void getSelfPaymentVersion(Subscriber<Boolean> subscriber) {
        addSubscription(subscriber);
        // Always reports the new self payment version
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    public void getPaymentTransactions(Subscriber<List<PaymentItem>> subscriber, int currentPage, String idAbonReceiver) {
        addSubscription(subscriber);
        repository.getPaymentTransactions(subscriber, currentPage, idAbonReceiver);
    }

    public void getListPayment(Subscriber<List<PaymentItem>> subscriber) {
        addSubscription(subscriber);
        repository.getListPayment(subscriber);
    }

    public void getUserCards(Subscriber<List<Card>> subscriber) {
        addSubscription(subscriber);
        repository.getUserCards(subscriber);
    }

    public void getActiveCard(Subscriber<Card> subscriber) {
        addSubscription(subscriber);
        repository.getActiveCard(subscriber);
    }

    public void setAutoPaymentStatus(Subscriber<AutoPaymentResult> subscriber, boolean status, int cardId) {
        addSubscription(subscriber);
        repository.setAutoPaymentStatus(subscriber, status, cardId);
    }

    public void doSelfPayment(Subscriber<PaymentResult> subscriber, float sum, int cardId, boolean setActiveCard) {
        addSubscription(subscriber);
        repository.doSelfPayment(subscriber, sum, cardId, setActiveCard);
    }

    public void doPaymentForAnother(Subscriber<PaymentResult> subscriber, float sum, int idAbon, int returnIdAbon) {
        addSubscription(subscriber);
        repository.doPaymentForAnother(subscriber, sum, idAbon, returnIdAbon);
    }

    public void repeatSelfPayment(Subscriber<PaymentResult> subscriber, int idPaymentMethod) {
        addSubscription(subscriber);
        repository.repeatSelfPayment(subscriber, idPaymentMethod);
    }

    public void isShowSocialBanner(Subscriber<Boolean> subscriber) {
        addSubscription(subscriber);
        repository.isShowSocialBanner(subscriber);
    }

    public void doHideSocialBanner(Subscriber<Boolean> subscriber) {
        addSubscription(subscriber);
        repository.doHideSocialBanner(subscriber);
    }

    /**
     * Check download and email go through the download-check repository, not the payment
     * repository.
     */
    public void downloadCheck(Subscriber<String> subscriber, int cardId, String abonId) {
        addSubscription(subscriber);
        downloadCheckRepository.downloadWithDownLoadManager(subscriber, cardId, abonId);

    }

    public void sendCheckToEmail(Subscriber<Integer> subscriber, int cardId, String email) {
        addSubscription(subscriber);
        downloadCheckRepository.sendPDFToEmail(subscriber, cardId, email);
    }

    public void deleteCard(Subscriber<StatusResponse> subscriber, int cardId) {
        addSubscription(subscriber);
        repository.deleteCard(subscriber, cardId);
    }

    @Override
    public void getListUserPays(@NotNull Subscriber<List<Pay>> subscriber, int amount, int idAbon) {
        addSubscription(subscriber);
        miscRepository.getListUserPays(subscriber, amount, idAbon);
    }

    @Override
    public void checkStatusPay(@NotNull Subscriber<PaymentStatusResponse> subscriber, @NotNull String idPayment, @NotNull String paymentStatusUrl) {

    }

    /**
     * Same as passing a null id, which resolves to the current profile user.
     */
    public void getUserById(Subscriber<User> subscriber) {
        getUserById(subscriber, null);
    }

    /**
     * A null idAbon is replaced by the current user's id. If there is no current user, the
     * subscriber gets onError directly and is never registered.
     */
    public void getUserById(Subscriber<User> subscriber, @Nullable Integer idAbon) {
        if (idAbon == null) {
            User u = ProfileHelper.getCurrentUser();
            if (u == null) {
                subscriber.onError(new IllegalStateException("Current user not found"));
                return;
            } else {
                idAbon = u.getIdAbon();
            }
        }

        // Registration happens only after the id is resolved, so the early error path above skips
        // it.
        addSubscription(subscriber);
        miscRepository.getUserInfo(subscriber, idAbon);
    }

    @Override
    public void getPaymentPageUrl(@NotNull Subscriber<String> subscriber, float amount, @Nullable Integer idAbon) {
        addSubscription(subscriber);
        // A null idAbon is sent to the repository as 0.
        miscRepository.getPaymentPageUrl(subscriber, amount, idAbon == null ? 0 : idAbon);
    }

    @Override
    public void getPaymentPageUrlJkh(@NotNull Subscriber<PaymentUrlResponse> subscriber, @NotNull String contractNumber, @NotNull String key, float amount) {
    }

    @Override
    public void sendEmailForLastPayment(@NotNull Subscriber<Void> subscriber, @NotNull String contractNumber, @NotNull String email) {
    }
}
