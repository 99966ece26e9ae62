package info.zalvirex.mobile.repository.rest.payment;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IPaymentRestAPIService {
    /*
    * Определяет версию платежного сервиса
    *
    * */
    @GET("get_status_autopay")
    Observable<BaseResponse<PaymentStatus>> getSelfPaymentVersion();


    /**
     * Получить все зарегистрированные карты клиента
     *
     * @return список карт
     */
    @GET("get_user_cards")
    Observable<BaseResponse<List<CardRest>>> getUserCards();


    /**
     * @see IPaymentRestAPI#getListAutoPayment(int, String)
     */
    @GET("list_autopay")
    Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(@Query("page") int page);


    /**
     * Получить список помесячных автоплатежей
     *
     * @param page      страница результата
     * @param idBinding идентификатор автоплатежа
     * @return список автоплатежей
     */
    @GET("list_autopay")
    Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(@Query("page") int page, @Query("id_binding") String idBinding);


    /**
     * Получить список платижей
     *
     * @return список платежей
     */
    @GET("payments")
    Observable<BaseResponse<List<PaymentItemRest>>> getListPayment();

    /**
     * @param money       сумма к оплате
     * @param autoPay     флаг включения автоплатежа
     * @param prefix Префикс получения ссылки ('new_' для новой, '' для прежней)
     * @return информация об операции
     * @see IPaymentRestAPI#doSelfPayment(float, boolean)
     */
    @FormUrlEncoded
    @POST("{new}rbs_pay")
    Observable<BaseResponse<PaymentResultRest>> doSelfPayment(@Field("money") float money, @Field("autopay_agree") int autoPay, @Path("new") String prefix);

    /**
     * @param money       сумма к оплате
     * @param idBinding   номер карты
     * @param autoPay     флаг для сохранения карты и автопоплнения
     * @param prefix Префикс получения ссылки ('new_' для новой, '' для прежней)
     * @return информация об операции
     */
    @FormUrlEncoded
    @POST("{new}rbs_pay")
    Observable<BaseResponse<PaymentResultRest>> doSelfPayment(@Field("money") float money, @Field("id_binding") String idBinding, @Field("autopay_agree") int autoPay, @Path("new") String prefix);

    /**
     *
     * @see IPaymentRestAPI#doPaymentForAnother(float, int, int)
     *
     * @param money Ссумма к оплате
     * @param idAbonReceiver Идентификатор другого лицевого, для которого нужно выполнить оплату
     * @return ссылка оплаты
     */
    @FormUrlEncoded
    @POST("new_rbs_pay")
    Observable<BaseResponse<PaymentResultRest>> doPaymentForAnother(@Field("money") float money,
                                                                    @Field("id_abon_receiver") int idAbonReceiver,
                                                                    @Field("dog_num") int dogNum);

    /**
     * @see IPaymentRestAPI#repeatSelfPayment(int, boolean)
     * @param idPay       номер операции
     * @param autoPay     флаг включения автоплатежа
     * @return информация об операции
     */
    @FormUrlEncoded
    @POST("repeat_rbs_pay")
    Observable<BaseResponse<PaymentResultRest>> repeatSelfPayment(@Field("id_pay") int idPay, @Field("autopay_agree") int autoPay);

    /**
     * @see IPaymentRestAPI#setAutoPaymentStatus(boolean, int)
     */
    @FormUrlEncoded
    @POST("set_binding_status")
    Observable<BaseResponse<AutoPaymentResultRest>> setBindingStatus(@Field("status") int status, @Field("id_binding") int idBinding);


    /**
     * @see IPaymentRestAPI#isShowSocialBanner
     */
    @GET("is_show_socials_banner")
    Observable<BaseResponse<Boolean>> isShowSocialBanner();


    /**
     * @see IPaymentRestAPI#doHideSocialBanner()
     */
    @POST("hide_socials_banner")
        Observable<BaseResponse<Boolean>> doHideSocialBanner();


    /**
     * @see IPaymentRestAPI#deleteCard(int)
     */
    @FormUrlEncoded
    @POST("delete_card")
    Observable<BaseResponse<StatusResponse>> deleteCard(@Field("id_binding") int idBinding);

}
