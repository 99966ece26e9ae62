package info.zalvirex.mobile.fragment.payment;

/**
 * View of the payment screen; the presenter tells it which self-payment flow to show.
 */
public interface IPaymentView {
    /**
     * @param isNewSelfPayment true - новая версия оплаты со своей карты, false - прежняя
     */
    void setNewSelfPayment(boolean isNewSelfPayment);
}
