/*
 * Drives the card-management screen: on first start it loads the user's cards through the
 * interactor into the view, then loads payment transactions page by page for whichever card the
 * view reports as current. currentPosition is the page counter shared by onCardChanged, which
 * resets it to 0 and replaces the list, and onScrollDown, which appends; each successful load
 * advances it by one. Deleting a card takes two steps: onDeleteClicked stores the card id and asks
 * the view for confirmation, then submitedDeleteCard or canceledDeleteCard acts on that stored id.
 * Navigation and toasts go through the router, and onStop unsubscribes the interactor.
 */
package info.zalvirex.mobile.fragment.payment.models;

import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.ICardManagerPresenter;
import info.zalvirex.mobile.fragment.payment.ICardManagerView;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.viper.APresenter;

import java.util.List;

import rx.Subscriber;

public class CardManagerPresenter extends APresenter<ICardManagerView, PaymentActivity> implements ICardManagerPresenter {
    private static final int COUNT_ITEMS_ON_PAGE = 1;

    private final String tag = CardManagerPresenter.class.getSimpleName();
    /**
     * Lets onStart load the cards only once per presenter, even when the screen is started again.
     */
    private boolean isFirstInit = true;
    private PaymentInteractor interactor;
    private int currentPosition;  // текущая отображаемая позиция
    /**
     * Set by onDeleteClicked and reset to -1 by canceledDeleteCard; while it is -1,
     * submitedDeleteCard shows an error toast instead of deleting.
     */
    private int idCurrencard;


    public CardManagerPresenter(PaymentInteractor interactor) {
        super();
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
        if (!isFirstInit)
            return;
        isFirstInit = false;
        interactor.getUserCards(new SubRX<>(new SubRX.IFinally<List<Card>>() {
            @Override
            public void onFinally(List<Card> result, Throwable e) {
                // The progress bar is hidden before the error check, so it also goes away when
                // loading fails.
                getView().showPbCards(false);
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                getView().addCards(result);
            }
        }));

    }

    @Override
    public void onStop() {
        interactor.unsubscribe();
    }

    @Override
    public void onScrollDown() {
        // Requests the page at currentPosition for the current card; the counter advances only on
        // success, so after a failure the next scroll asks for the same page again.
        interactor.getPaymentTransactions(new SubRX<>(new SubRX.IFinally<List<PaymentItem>>() {
            @Override
            public void onFinally(List<PaymentItem> result, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                currentPosition++;
                getView().addPayments(result);
            }
        }), currentPosition, getView().getCurrentCardId());
    }

    @Override
    public void showAllPaymentsForCard() {
        getRouter().goToAllPaymentsOnCard(getView().getCurrentCardId());
    }

    @Override
    public void showPaymentsFromAllCards() {
        getRouter().goToPaymentsFromAllCards();
    }

    @Override
    public void onCardChanged() {
        Log.d("CARD_MANAGER", "onCardChanged");
        // Paging restarts from the first page for the newly selected card.
        currentPosition = 0;

        // The view is taken once and captured as final for use inside the callback.
        final ICardManagerView view = getView();
        view.showPbPayments(true);

        interactor.getPaymentTransactions(new SubRX<>(new SubRX.IFinally<List<PaymentItem>>() {
            @Override
            public void onFinally(List<PaymentItem> result, Throwable e) {
                // The list is replaced first, and on error it is reset again with null, so the
                // previous card's payments are not left on screen.
                view.updatePayments(result);
                view.showPbPayments(false);
                if (e != null) {
                    view.updatePayments(null);
                    e.printStackTrace();
                    return;
                }
                currentPosition++;
            }
        }), currentPosition, view.getCurrentCardId());
    }

    @Override
    public void onDeleteClicked(int idCurrencard) {
        this.idCurrencard = idCurrencard;
        getView().showSubmitDeletedDialog();
    }

    @Override
    public void submitedDeleteCard() {
        if (idCurrencard == -1) {
            getRouter().showToast("Ошибка при удалении карты");
            return;
        }
        // The waiting indicator shown here is hidden in both onError and onNext; onCompleted only
        // logs.
        getRouter().showProcessWaiting();
        interactor.deleteCard(new Subscriber<StatusResponse>() {
            @Override
            public void onCompleted() {
                Log.d(tag, "onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                getRouter().hideProcessWaiting();
                getRouter().showShotToast("Ошибка при удалении карты");
                Log.e(tag, "Error when delete user card", e);
                e.printStackTrace();
            }

            @Override
            public void onNext(StatusResponse statusResponse) {
                getRouter().hideProcessWaiting();
                getRouter().showShotToast("Карта успешно удалена");
                // Only after the server replies does the view learn that the card is gone.
                getView().onCardDeleted();
            }
        }, idCurrencard);
    }

    @Override
    public void canceledDeleteCard() {
        idCurrencard = -1;
    }
}
