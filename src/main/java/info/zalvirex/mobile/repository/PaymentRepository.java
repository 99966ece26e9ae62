/*
 * Calls the payment REST API through restPrepare or restPrepareResponse, maps REST models to app
 * models with the injected mapper, and pushes each outcome into a Subscriber the caller supplies.
 * Only the self-payment flag is cached, both in storage and in RAMStorage. The payment calls treat
 * a result code of 1 as success and turn any other code into a RepositoryException carrying the
 * server message. When Const.isTestBackActive() is true, card and transaction lists get extra
 * sample entries, and the auto-payment switch is answered locally after a delay without any
 * request.
 */
package info.zalvirex.mobile.repository;

import android.os.Handler;
import android.support.annotation.Nullable;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.AutoPaymentResult;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;
import info.zalvirex.mobile.mappers.IPaymentMapper;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.repository.rest.payment.IPaymentRestAPI;
import info.zalvirex.mobile.repository.rest.payment.PaymentStatus;
import info.zalvirex.mobile.repository.storage.IPaymentStorage;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class PaymentRepository extends ABaseRepository implements IPaymentRepository {

    private IPaymentRestAPI api;
    private IPaymentStorage storage;
    private IPaymentMapper mapper;

    /**
     * Sentinel meaning no saved card; doSelfPayment compares against it to choose the API
     * overload.
     */
    public static final int DEFAULT_CARD_BINDING_ID = -1;

    @Inject
    public PaymentRepository(IPaymentRestAPI api, IPaymentStorage storage, IPaymentMapper mapper) {
        this.api = api;
        this.storage = storage;
        this.mapper = mapper;
    }


    @Override
    public void getSelfPaymentVersion(Subscriber<Boolean> subscriber) {

        // A stored flag, true or false, is emitted synchronously and no request is made; only null
        // goes to the network.
        Boolean result = storage.getSelfPaymentVersion();
        if(result != null) {
            subscriber.onNext(result);
            subscriber.onCompleted();
            return;
        }

        // Uses restPrepare rather than restPrepareResponse, so an unsuccessful envelope becomes
        // false instead of an error.
        restPrepare(api.getSelfPaymentVersion())
                .flatMap(new Func1<BaseResponse<PaymentStatus>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResponse<PaymentStatus> paymentStatusBaseResponse) {
                        // The && short-circuits, so getResponse() is read only when the envelope
                        // reports success.
                        boolean isSuccess = paymentStatusBaseResponse.isSuccess()
                                && paymentStatusBaseResponse.getResponse().isAccess();
                        return Observable.just(isSuccess);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Saved in both places before the subscriber sees it; RAMStorage gets the
                        // same value under a fixed key.
                        storage.setSelfPaymentVersion(aBoolean);
                        RAMStorage.putForce("KEY_IS_NEW_PAYMENT", aBoolean);
                    }
                })
                .subscribe(subscriber);
    }


    @Override
    public void doSelfPayment(
            Subscriber<PaymentResult> subscriber,
            float money,
            int bindingCardId,
            boolean autoPaymentStatus
    ) {

        // Any id above -1 selects the card overload and sends the id as text: 0 goes as "0", while
        // -1 pays without a card.
        restPrepareResponse(
            bindingCardId > DEFAULT_CARD_BINDING_ID
            ? api.doSelfPayment(money, String.valueOf(bindingCardId), autoPaymentStatus)
            : api.doSelfPayment(money, autoPaymentStatus)
        )
        .flatMap(new Func1<PaymentResultRest, Observable<PaymentResult>>() {
            @Override
            public Observable<PaymentResult> call(PaymentResultRest paymentResultRest) {
                // Only result code 1 counts as success; any other code, e.g. 0, emits a
                // RepositoryException with getMessage() as its text.
                if(paymentResultRest.getResult() == 1) {
                    return Observable.just(
                        mapper.toBase(paymentResultRest)
                    );
                }
                else {
                    return Observable.error(new RepositoryException(paymentResultRest.getMessage()));
                }
            }
        })
        .subscribe(subscriber);
    }


    @Override
    public void doPaymentForAnother(
            Subscriber<PaymentResult> subscriber,
            float money,
            int abonentId,
            int bindingCardId
    ) {
        // Same success rule as doSelfPayment: result 1 maps to a PaymentResult, and any other code
        // errors with the server message.
        restPrepareResponse(api.doPaymentForAnother(money, abonentId, bindingCardId))
                .flatMap(new Func1<PaymentResultRest, Observable<PaymentResult>>() {
                    @Override
                    public Observable<PaymentResult> call(PaymentResultRest paymentResultRest) {
                        if(paymentResultRest.getResult() == 1) {
                            return Observable.just(
                                    mapper.toBase(paymentResultRest)
                            );
                        }
                        else {
                            return Observable.error(new RepositoryException(paymentResultRest.getMessage()));
                        }
                    }
                })
                .subscribe(subscriber);
    }


    @Override
    public void deleteCard(Subscriber<StatusResponse> subscriber, int autoPaymentId) {
        restPrepareResponse(api.deleteCard(autoPaymentId))
                .flatMap(new Func1<StatusResponse, Observable<StatusResponse>>() {
                    @Override
                    public Observable<StatusResponse> call(StatusResponse statusResponse) {
                        return Observable.just(statusResponse);
                    }
                })
                .subscribe(subscriber);
    }


    @Override
    public void getListPayment(Subscriber<List<PaymentItem>> subscriber) {
        restPrepareResponse(api.getListPayment())
                .flatMap(new Func1<List<PaymentItemRest>, Observable<List<PaymentItem>>>() {
                    @Override
                    public Observable<List<PaymentItem>> call(List<PaymentItemRest> paymentItemRests) {
                        return Observable.just(mapper.toBaseListAutoPayment(paymentItemRests));
                    }
                })
                .subscribe(subscriber);
    }


    /**
     * page is zero-based here and the API is asked for page + 1, so page 0 requests page 1. cardId
     * may be null and is passed on as it is.
     */
    public void getPaymentTransactions(Subscriber<List<PaymentItem>> subscriber, final int page, @Nullable final String cardId) {
        restPrepareResponse(api.getListAutoPayment(page + 1, cardId))
                .flatMap(new Func1<List<PaymentItemRest>, Observable<List<PaymentItem>>>() {
                    @Override
                    public Observable<List<PaymentItem>> call(List<PaymentItemRest> transactionsRest) {
                        return Observable.just(mapper.toBaseListAutoPayment(transactionsRest));
                    }
                })
                .doOnNext(new Action1<List<PaymentItem>>() {
                    @Override
                    public void call(List<PaymentItem> paymentItems) {
                        // Sample rows are added only on the first page and only in test-back mode,
                        // after mapping, so they reach the subscriber as PaymentItem objects in
                        // the same list.
                        if (paymentItems != null && Const.isTestBackActive() && page == 0) {
                            PaymentItem transaction;
                            User user = ProfileHelper.getCurrentUser();
                            Date dat = new Date();
                            boolean sw = true;
                            // Two rows are added: the first marked as auto-payment and the second
                            // not, because sw flips on each pass.
                            for (int i = 0; i < 2; i++) {
                                transaction = new PaymentItem();
                                transaction.setAbonId(user.getIdAbon());
                                transaction.setAutoPayment(sw);
                                // Builds the amount from text: a whole part from 0 to 599 and a
                                // fractional part from 0 to 98, joined by a dot, so 123 and 7 give
                                // 123.7.
                                transaction.setMoney(Float.valueOf(String.valueOf(((int) (Math.random() * 600))) + '.' + String.valueOf(((int) (Math.random() * 99)))));
                                sw = !sw;
                                transaction.setDate(dat);
                                transaction.setMaskedCardId(cardId);
                                transaction.setClientName(user.getClientName());
                                paymentItems.add(transaction);
                            }
                        }
                    }
                })
                .subscribe(subscriber);
    }


    public void getUserCards(Subscriber<List<Card>> subscriber) {
        restPrepareResponse(api.getUserCards())
                .flatMap(new Func1<List<CardRest>, Observable<List<Card>>>() {
                    @Override
                    public Observable<List<Card>> call(List<CardRest> cardRests) {
                        // In test-back mode, three fixed sample cards are added to the REST list
                        // before mapping; only the second has auto-payment on.
                        if (Const.isTestBackActive() && cardRests != null) {
                            CardRest cardRest = new CardRest();
                            cardRest.setUserId(123);
                            cardRest.setMaskedCardNumber("11116789");
                            cardRest.setBindingId(1111111);
                            cardRest.setAutoPaymentStatus(false);
                            cardRests.add(cardRest);
                            cardRest = new CardRest();
                            cardRest.setUserId(123);
                            cardRest.setMaskedCardNumber("22226789");
                            cardRest.setBindingId(11112222);
                            cardRest.setAutoPaymentStatus(true);
                            cardRests.add(cardRest);
                            cardRest = new CardRest();
                            cardRest.setUserId(123);
                            cardRest.setMaskedCardNumber("33336789");
                            cardRest.setBindingId(11113333);
                            cardRest.setAutoPaymentStatus(false);
                            cardRests.add(cardRest);
                        }
                        return Observable.just(mapper.toBaseListCard(cardRests));
                    }
                })
                .subscribe(subscriber);
    }


    /**
     * Picks the first card with auto-payment on, else the first card, else null for an empty list.
     * E.g. for [A off, B on, C on], j stops at 1 and B is emitted.
     */
    public void getActiveCard(final Subscriber<Card> subscriber) {
        final SubRX.IFinally<List<Card>> callback = new SubRX.IFinally<List<Card>>() {
            @Override
            public void onFinally(List<Card> data, Throwable error) {
                // Errors from getUserCards go to the subscriber, which then receives no onNext or
                // onCompleted.
                if (error != null) {
                    subscriber.onError(error);
                    error.printStackTrace();
                    return;
                }
                Card card = null;
                if (data.size() > 0) {
                    int j = -1;
                    boolean fl = false;
                    for (Card item : data) {
                        j++;
                        if (item.isAutoPaymentStatus()) {
                            fl = true;
                            break;
                        }
                    }
                    card = fl ? data.get(j) : data.get(0);
                }
                subscriber.onNext(card);
                subscriber.onCompleted();
            }
        };
        getUserCards(new SubRX<List<Card>>(callback));
    }


    /**
     * In test-back mode, status and cardId are ignored and a result with code 1 arrives about one
     * second later; otherwise the API is called and its result is mapped.
     */
    public void setAutoPaymentStatus(final Subscriber<AutoPaymentResult> subscriber, final boolean status, final int cardId) {
        if (Const.isTestBackActive()) {
            // new Handler() binds to the calling thread's Looper, so the reply is posted back to
            // that thread; the caller must therefore be on a thread with a Looper.
            final Handler handler = new Handler();
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            AutoPaymentResult autoPaymentResult = new AutoPaymentResult();
                            autoPaymentResult.setCode(1);
                            subscriber.onNext(autoPaymentResult);
                            subscriber.onCompleted();
                        }
                    });
                    // Cancelling after the single run ends the Timer's background thread.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 1000);
            return;
        }
        restPrepareResponse(api.setAutoPaymentStatus(status, cardId))
                .flatMap(new Func1<AutoPaymentResultRest, Observable<AutoPaymentResult>>() {
                    @Override
                    public Observable<AutoPaymentResult> call(AutoPaymentResultRest autoPaymentResultRest) {
                        return Observable.just(
                                mapper.toBase(autoPaymentResultRest)
                        );
                    }
                })
                .subscribe(subscriber);
    }


    public void repeatSelfPayment(Subscriber<PaymentResult> subscriber, int autoPaymentId) {
        // Always sends false as the second argument; success follows the same result-code-1 rule
        // as the other payment calls.
        this.restPrepareResponse(this.api.repeatSelfPayment(autoPaymentId, false))
                .flatMap(
                    new Func1<PaymentResultRest, Observable<PaymentResult>>() {
                        @Override
                        public Observable<PaymentResult> call(PaymentResultRest paymentResultRest) {
                            if (paymentResultRest.getResult() == 1) {
                                return Observable.just(mapper.toBase(paymentResultRest));
                            }
                            return Observable.error(new RepositoryException(paymentResultRest.getMessage()));
                        }
                })
                .subscribe(subscriber);
    }

    public void isShowSocialBanner(Subscriber<Boolean> subscriber){
        // No mapping here: the envelope's response goes straight to the subscriber.
        restPrepareResponse(api.isShowSocialBanner()).subscribe(subscriber);
    }

    public void doHideSocialBanner(Subscriber<Boolean> subscriber){
        restPrepareResponse(api.doHideSocialBanner()).subscribe(subscriber);
    }
}
