/*
 * Implements IMiscRestApi as a thin adapter over a service interface obtained from the REST
 * client. Each method forwards its arguments to one call on that service and returns the resulting
 * RxJava Observable unchanged. No state is kept apart from the service created at construction, so
 * calls are independent and need no set order. A few methods adapt their arguments first: a
 * Boolean becomes a "1"/"0" string, a zero id or a null phone selects a shorter service overload,
 * a fixed "password" string is appended, and a profile object is serialized to JSON.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import com.google.gson.GsonBuilder

import info.zalvirex.mobile.data.ServiceFreeDate
import info.zalvirex.mobile.data.model.AuthResponse
import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.AvdNewsList
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.mvp.domain.models.data.House
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress
import info.zalvirex.mobile.profile.model.VkProfileRest
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Pay
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.repository.rest.ABaseRestAPI
import info.zalvirex.mobile.repository.rest.client.IRestClient

import java.util.Date

import rx.Observable

/**
 * Hands the client to ABaseRestAPI and also uses it directly to build the service below.
 */
class MiscRestApi(client: IRestClient) : ABaseRestAPI(client), IMiscRestApi {

    /**
     * Built once per instance during construction, and every override delegates to it. Its
     * interface must therefore declare a method with matching parameters for each call made here.
     */
    private val service: IMiscRestAPIService = client.createService(IMiscRestAPIService::class.java)

    override fun loadNewsById(newsId: Int): Observable<BaseResponseArray<News>> =
            service.loadNewsById(newsId)

    override fun loadNews(lastNewsId: Int, direction: Int): Observable<BaseResponse<AvdNewsList>> =
            service.loadNews(lastNewsId, direction)

    override fun getAddressByIp(): Observable<AutoDetectAddress> = service.getAddressByIp()

    override fun loadTowns(): Observable<BaseResponseArray<Town>> = service.loadTowns()

    override fun loadStreetsByTownId(townId: Int): Observable<BaseResponseArray<Street>> =
            service.loadStreets(townId)

    override fun loadHousesByStreetId(streetId: Int): Observable<BaseResponseArray<House>> =
            service.loadHousesByStreetId(streetId)

    /**
     * Converts the flag to the string the service takes: true sends "1" and false sends "0".
     */
    override fun setPushStatus(value: Boolean): Observable<BaseResponse<Void>> =
            service.setPushStatus(if (value) "1" else "0")

    override fun bindDeviceId(platform: String, regId: String): Observable<BaseResponse<Void>> =
            service.bindDeviceId(platform, regId)

    override fun loadMapPoints(townId: Int): Observable<BaseResponseArray<MapPoint>> =
            service.loadMapPoints(townId)

    /**
     * A userId of 0 selects the overload without a user id. For example, (page 2, userId 0) calls
     * getListAbonPays(2), while (2, 57) calls getListAbonPays(2, 57). Any non-zero id, including a
     * negative one, is forwarded.
     */
    override fun getListUserPays(page: Int, userId: Int): Observable<BaseResponseArray<Pay>> =
            if (userId == 0) service.getListAbonPays(page) else service.getListAbonPays(page, userId)

    /**
     * Uses the same zero rule as getListUserPays: userIdReceiver 0 calls getPaymentPageUrl(money)
     * alone, and any other value is sent along with the amount.
     */
    override fun getPaymentPageUrl(money: Float, userIdReceiver: Int): Observable<BaseResponse<String>> =
            if (userIdReceiver == 0) service.getPaymentPageUrl(money) else service.getPaymentPageUrl(money, userIdReceiver)

    override fun getPaymentPageUrlJkh(phone: String, email: String, money: Float): Observable<BaseResponse<PaymentUrlResponse>> =
            service.getPaymentPageUrlJkh(phone, email, money)

    override fun checkStatusPay(phone: String, orderId: String): Observable<BaseResponse<PaymentStatusResponse>> =
            service.checkStatusPay(phone, orderId)

    override fun sendEmailForLastPayment(phone: String, email: String): Observable<Void> =
            service.sendEmailForLastPayment(phone, email)

    /**
     * The return type is inferred from the service method, so it must stay compatible with the
     * IMiscRestApi declaration. Changing the service signature can break this override at compile
     * time.
     */
    override fun getCurrentUserInfo() = service.getCurrentUserInfo()

    override fun getUserInfoById(accessToken: String) = service.getUserInfoById(accessToken)

    override fun authCallInit(phone: String): Observable<BaseResponse<Int>> = service.authCallInit(phone)

    /**
     * A null authPhone calls the two-argument overload, so the service gets no auth phone at all
     * rather than a null. A non-null value, even an empty one, goes through the three-argument
     * form.
     */
    override fun verifyPhone(userId: Int, userPhone: String, authPhone: String?): Observable<BaseResponse<Int>> =
            if (authPhone == null) service.verifyPhone(userId, userPhone)
            else service.verifyPhone(userId, userPhone, authPhone)

    override fun confirmAuthCall(userId: Int, authPhone: String, verifyPhone: String): Observable<AuthResponse> =
            service.confirmAuthCall(userId, authPhone, verifyPhone)

    override fun checkPhoneByUserId(userId: Int, userPhone: String): Observable<BaseResponse<Int>> =
            service.checkPhoneByUserId(userId, userPhone)

    override fun checkPhoneAuthAvailable(authPhone: String): Observable<BaseResponse<Int>> =
            service.checkPhoneAuthAvailable(authPhone)

    /**
     * Appends a fixed "password" string as the fourth argument, so callers supply only the user
     * id, phone and code.
     */
    override fun verifyPhoneCode(userId: Int,
                                 authPhone: String,
                                 code: String): Observable<AuthResponse> =
            service.verifyPhoneCode(userId, authPhone, code, "password")

    /**
     * There are two getListPhones overloads, one taking login and password and one taking street
     * id, house and flat. Kotlin chooses between them by the argument types at the call site.
     */
    override fun getListPhones(login: String, password: String): Observable<BaseResponse<PhoneResponse>> =
            service.getListPhones(login, password)

    override fun getListPhones(streetId: Int, house: String, flat: String): Observable<BaseResponse<PhoneResponse>> =
            service.getListPhones(streetId, house, flat)

    override fun hideSalesBanner(userId: Int): Observable<Void> = service.hideSalesBanner(userId)

    override fun unlockUserById(userId: Int): Observable<Void> = service.unlockCurrentUserById()

    override fun isShowSaleBanner(userId: Int, type: Int): Observable<BaseResponse<Int>> = service.isShowSaleBanner(userId, type)

    override fun setDeferPay(): Observable<Void> = service.setDeferPay()

    override fun getUserByContractNum(contractNumber: Int): Observable<BaseResponseArray<User>> =
            service.getUserByContractNum(contractNumber)

    /**
     * Like getCurrentUserInfo, these four overrides take their return types from the matching
     * service methods.
     */
    override fun getListNewMessage(messageId: Int) = service.getListNewMessage(messageId)

    override fun getListOldMessage(messageId: Int) = service.getListOldMessage(messageId)

    override fun getScheduledServices(userId: Int) = service.getScheduledServices(userId)

    override fun getSupportSubjects() = service.getSupportSubjects()

    override fun getAccidentInfo(): Observable<BaseResponseArray<Crash>> = service.getAccidentInfo()

    override fun getConversation(): Observable<BaseResponseArray<SessionData>> = service.getConversation()

    /**
     * The Date is passed as an object, so how it is written into the request depends on the
     * service and client setup.
     */
    override fun editService(serviceId: Int,
                             assignmentDate: Date,
                             comment: String): Observable<Void> =
            service.editService(serviceId, assignmentDate, comment)

    override fun refuseService(serviceId: Int): Observable<Void> = service.refuseService(serviceId)

    override fun saveRatingProblem(problemId: Int,
                                   rating: Int,
                                   comment: String): Observable<Void> =
            service.saveRatingProblem(problemId, rating, comment)

    override fun getServiceFreeDate(serviceId: Int): Observable<BaseResponseArray<ServiceFreeDate>> =
            service.getServiceFreeDate(serviceId)

    /**
     * Serializes the profile to a JSON string with a default Gson built on every call, so the
     * service receives text rather than the object. A default Gson leaves null fields out of that
     * string.
     */
    override fun saveVkProfile(profile: VkProfileRest): Observable<Void> =
            service.saveVkProfile(GsonBuilder().create().toJson(profile))

    override fun createSalesTicket(userId: Int, authPhone: String): Observable<BaseResponse<String>> =
            service.createSalesTicket(userId, authPhone)

    override fun checkSessionStateBySubjectId(userId: Int,
                                              subjectId: Int): Observable<BaseResponse<SessionData>> =
            service.checkSessionStateBySubjectId(userId, subjectId)

    override fun checkSessionStateByProblemId(problemId: Int): Observable<BaseResponse<SessionData>> =
            service.checkSessionStateByProblemId(problemId)

    override fun getMessages(problemId: Int, chatId: String): Observable<BaseResponseArray<ChatMessage>> =
            service.getMessages(problemId, chatId)

    override fun getListOfUserServices(): Observable<BaseResponseArray<Service>> =
            service.getListOfUserServices()
}
