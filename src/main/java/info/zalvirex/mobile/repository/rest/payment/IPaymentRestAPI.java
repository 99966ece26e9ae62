package info.zalvirex.mobile.repository.rest.payment;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;
import info.zalvirex.mobile.repository.rest.IRestAPI;

import java.util.List;

import rx.Observable;

/**
 * Методы для работы с API платежей
 */
public interface IPaymentRestAPI extends IRestAPI {

    /**
     * Получить актуальную версию платежного сервиса для изменения шлюза в зависимости от версии
     *
     * @return версию
     */
    Observable<BaseResponse<PaymentStatus>> getSelfPaymentVersion();

    /**
     * Получить все зарегистрированные карты пользователя
     *
     * @return список карт
     */
    Observable<BaseResponse<List<CardRest>>> getUserCards();

    /**
     * Получить список всех Автоплатежей пользователя
     *
     * @return список платежей
     */
    Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(int page, String idBinding);

    /**
     * Получить список всех Автоплатежей пользователя
     *
     * @return список платежей
     */
    Observable<BaseResponse<List<PaymentItemRest>>> getListAutoPayment(int page);

    /**
     * Получить список платежей пользователя
     *
     * @return ответ от сервера со списком платежей
     */
    Observable<BaseResponse<List<PaymentItemRest>>> getListPayment();

    /**
     * Перейти адрес оплаты и вернуть флаг успешности
     *
     * @param money    сумма к оплате
     * @param autoPay флаг о дальнейшей подписке на автоплаж
     * @return ссылка оплаты
     */
    Observable<BaseResponse<PaymentResultRest>> doSelfPayment(float money, boolean autoPay);

    /**
     * Выполнить массив операций оплаты
     *
     * @param money     сумма к оплате
     * @param autoPay   флаг включения автоплатежа
     * @param idBinding id Карты для оплаты
     * @return ссылка оплаты
     */
    Observable<BaseResponse<PaymentResultRest>> doSelfPayment(float money, String idBinding, boolean autoPay);

    /**
     * Выполнить оплату для другого лицевого
     * @param money Ссумма к оплате
     * @param idAbonReceiver Идентификатор другого лицевого, для которого нужно выполнить оплату
     * @return ссылка оплаты
     */
    Observable<BaseResponse<PaymentResultRest>> doPaymentForAnother(float money, int idAbonReceiver, int dogNum);

    /**
     * Выполнить повторную оплату
     *
     * @param idPay   номер операции
     * @param autoPay флаг включения автоплатежа
     * @return ссылка оплаты
     */
    Observable<BaseResponse<PaymentResultRest>> repeatSelfPayment(int idPay, boolean autoPay);

    /**
     * Установить статус сохраненной карты
     *
     * @param checked   новый статус
     * @param idBinding id карты
     * @return ссылка
     */
    Observable<BaseResponse<AutoPaymentResultRest>> setAutoPaymentStatus(boolean checked, int idBinding);


    /**
     * Получить последнюю операцию оплаты
     * @return ответ
     */
    Observable<BaseResponse> getLastPayment();

    /**
     * Получить информацию по автоплатежам
     * @return информация
     */
    Observable<BaseResponse> getAutoPaymentInfo();





    /**
     * Показывать ли баннер соцсетей
     */
    Observable<BaseResponse<Boolean>> isShowSocialBanner();


    /**
     * Отправить флаг о скрытии баннера соцсетей
     */
    Observable<BaseResponse<Boolean>> doHideSocialBanner();

    /**
     * Удалить добавленную карту
     */
    Observable<BaseResponse<StatusResponse>> deleteCard(int idBinding);


}
