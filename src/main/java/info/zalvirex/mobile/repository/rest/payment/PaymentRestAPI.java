/*
 * Adapts the payment API to Retrofit calls, with most methods forwarding to one service proxy
 * created in the constructor. Along the way it turns boolean flags into 0/1 form fields, picks the
 * payment endpoint prefix from the autopay flag, and drops a null card binding id from the autopay
 * list query.
 */
package info.zalvirex.mobile.repository.rest.payment;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import java.util.List;

import rx.Observable;

/**
 * Класс для работы с API платежей
 */
public class PaymentRestAPI extends ABaseRestAPI implements IPaymentRestAPI {

    private IPaymentRestAPIService service;

    public PaymentRestAPI(IRestClient restClient) {
        super(restClient);

        // Uses the base class's createService, so one proxy is built per instance and shared by
        // every forwarding method.
        service = createService(IPaymentRestAPIService.class);
    }

    @Override
    public Observable<BaseResponse<PaymentStatus>> getSelfPaymentVersion() {
        return service.getSelfPaymentVersion();
    }

    @Override
    public Observable<BaseResponse<List<CardRest>>> getUserCards() {
        return service.getUserCards();
    }

    @Override
    public Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(int page, String idBinding) {
        // A null idBinding selects the overload without the id_binding query, so the server
        // receives only the page; for example, page 2 with null sends just page=2.
        return null != idBinding ? service.getListAutoPayment(page, idBinding) : service.getListAutoPayment(page);
    }

    @Override
    public Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(int page) {
        return service.getListAutoPayment(page);
    }

    @Override
    public Observable<BaseResponse<List<PaymentItemRest>>> getListPayment() {
        return service.getListPayment();
    }

    @Override
    public Observable<BaseResponse<PaymentResultRest>> doSelfPayment(float money, boolean autoPay) {
        // autoPay picks both the flag and the endpoint: true sends autopay_agree=1 to rbs_pay, and
        // false sends autopay_agree=0 to new_rbs_pay through the {new} path prefix.
        return service.doSelfPayment(money, autoPay ? 1 : 0, autoPay ? "" : "new_");
    }

    @Override
    public Observable<BaseResponse<PaymentResultRest>> doSelfPayment(float money, String idBinding, boolean autoPay) {
        // Same mapping as the overload above, with the chosen card's id_binding added to the form
        // body.
        return service.doSelfPayment(money, idBinding, autoPay ? 1 : 0, autoPay ? "" : "new_");
    }

    @Override
    @Deprecated
    public Observable<BaseResponse<PaymentResultRest>> doPaymentForAnother(float money, int idAbonReceiver, int dogNum) {
        // Always posts to new_rbs_pay whatever the autopay flag, passing the three values
        // unchanged as form fields.
        return service.doPaymentForAnother(money, idAbonReceiver, dogNum);
    }

    @Override
    public Observable<BaseResponse<PaymentResultRest>> repeatSelfPayment(int idPay, boolean autoPay) {
        return service.repeatSelfPayment(idPay, autoPay ? 1 : 0);
    }

    @Override
    public Observable<BaseResponse<AutoPaymentResultRest>> setAutoPaymentStatus(boolean status, int idBinding) {
        // The status flag becomes 1 or 0 in the status field of set_binding_status, sent alongside
        // the binding id.
        return  service.setBindingStatus(status ? 1 : 0, idBinding);
    }

    @Override
    public Observable<BaseResponse<Boolean>> isShowSocialBanner() {
        return service.isShowSocialBanner();
    }

    @Override
    public Observable<BaseResponse<Boolean>> doHideSocialBanner() {
        return service.doHideSocialBanner();
    }

    @Override
    public Observable<BaseResponse<StatusResponse>> deleteCard(int idBinding) {
        return service.deleteCard(idBinding);
    }

    @Override
    public Observable<BaseResponse> getLastPayment() {
        return null;
    }

    @Override
    public Observable<BaseResponse> getAutoPaymentInfo() {
        return null;
    }


}
