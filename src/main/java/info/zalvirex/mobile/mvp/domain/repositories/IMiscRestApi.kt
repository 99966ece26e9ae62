/*
 * Defines the caller-facing REST operations for accounts, verification, support chat, services,
 * payments and news, extending the same IRestAPI base as IGoogleRestApi. Most signatures match
 * IMiscRestAPIService one to one. Kotlin default arguments here replace several of the service's
 * overload pairs. Some parameters take other types (a Boolean push status, a VkProfileRest) or are
 * left out (the grant type), so an implementation has to bridge those differences before it calls
 * the service.
 */
package info.zalvirex.mobile.mvp.domain.repositories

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
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.refactor.model.SupportService
import info.zalvirex.mobile.repository.rest.IRestAPI

import java.util.Date

import rx.Observable

interface IMiscRestApi : IRestAPI {

    fun getAccidentInfo(): Observable<BaseResponseArray<Crash>>

    fun confirmAuthCall(userId: Int, authPhone: String, verifyPhone: String): Observable<AuthResponse>

    fun bindDeviceId(platform: String, regId: String): Observable<BaseResponse<Void>>

    fun authCallInit(phone: String): Observable<BaseResponse<Int>>

    fun checkPhoneAuthAvailable(authPhone: String): Observable<BaseResponse<Int>>

    /**
     * Takes no grant type, although the service's verify_phone_code requires one.
     */
    fun verifyPhoneCode(userId: Int, authPhone: String, code: String): Observable<AuthResponse>

    fun getSupportSubjects(): Observable<BaseResponseArray<Subject>>

    fun createSalesTicket(userId: Int, authPhone: String): Observable<BaseResponse<String>>

    /**
     * authPhone is nullable, but both service overloads take non-null strings, so an
     * implementation must choose the two-argument overload or a substitute value when it is null.
     */
    fun verifyPhone(userId: Int, userPhone: String, authPhone: String?): Observable<BaseResponse<Int>>

    fun checkPhoneByUserId(userId: Int, userPhone: String): Observable<BaseResponse<Int>>

    fun getListPhones(streetId: Int, house: String, flat: String): Observable<BaseResponse<PhoneResponse>>

    fun getListPhones(login: String, password: String): Observable<BaseResponse<PhoneResponse>>

    fun loadTowns(): Observable<BaseResponseArray<Town>>

    fun getMessages(problemId: Int, chatId: String): Observable<BaseResponseArray<ChatMessage>>

    fun loadMapPoints(townId: Int): Observable<BaseResponseArray<MapPoint>>

    fun getConversation(): Observable<BaseResponseArray<SessionData>>

    /**
     * Named differently from the service's loadStreets, but both take a town id.
     */
    fun loadStreetsByTownId(townId: Int): Observable<BaseResponseArray<Street>>

    /**
     * Defaults to 0 when omitted; overrides inherit this default and cannot declare their own.
     */
    fun getListNewMessage(messageId: Int = 0): Observable<BaseResponseArray<SupportMessage>>

    fun loadHousesByStreetId(streetId: Int): Observable<BaseResponseArray<House>>

    fun getListOldMessage(messageId: Int = 0): Observable<BaseResponseArray<SupportMessage>>

    fun getCurrentUserInfo(): Observable<BaseResponseArray<User>>

    fun getListOfUserServices(): Observable<BaseResponseArray<Service>>

    fun getAddressByIp(): Observable<AutoDetectAddress>

    fun getUserInfoById(accessToken: String): Observable<BaseResponseArray<User>>

    /**
     * userId defaults to 0, so getListUserPays(2) means page 2 with userId 0. The service has
     * list_abon_pays overloads with and without id_abon.
     */
    fun getListUserPays(page: Int, userId: Int = 0): Observable<BaseResponseArray<Pay>>

    fun refuseService(serviceId: Int): Observable<Void>

    fun editService(serviceId: Int, assignmentDate: Date, comment: String): Observable<Void>

    fun getUserByContractNum(contractNumber: Int): Observable<BaseResponseArray<User>>

    fun getServiceFreeDate(serviceId: Int): Observable<BaseResponseArray<ServiceFreeDate>>

    fun getScheduledServices(userId: Int): Observable<BaseResponseArray<SupportService>>

    fun saveRatingProblem(problemId: Int, rating: Int, comment: String): Observable<Void>

    /**
     * Only the two-argument form is declared here, though the service also has a money-only
     * overload.
     */
    fun getPaymentPageUrl(money: Float, userIdReceiver: Int): Observable<BaseResponse<String>>

    fun checkStatusPay(phone: String, orderId: String): Observable<BaseResponse<PaymentStatusResponse>>

    fun sendEmailForLastPayment(phone: String, email: String): Observable<Void>

    fun getPaymentPageUrlJkh(phone: String, email: String, money: Float): Observable<BaseResponse<PaymentUrlResponse>>

    fun checkSessionStateByProblemId(problemId: Int): Observable<BaseResponse<SessionData>>

    fun checkSessionStateBySubjectId(userId: Int, subjectId: Int): Observable<BaseResponse<SessionData>>

    /**
     * Both defaults apply through this interface: loadNews() means lastNewsId 0 and direction 1.
     * The service has a separate overload without id_last_news.
     */
    fun loadNews(lastNewsId: Int = 0, direction: Int = 1): Observable<BaseResponse<AvdNewsList>>

    fun loadNewsById(newsId: Int): Observable<BaseResponseArray<News>>

    fun unlockUserById(userId: Int): Observable<Void>

    /**
     * Takes a Boolean, while the service's set_push_status takes a String status.
     */
    fun setPushStatus(value: Boolean): Observable<BaseResponse<Void>>

    fun hideSalesBanner(userId: Int): Observable<Void>

    fun isShowSaleBanner(userId: Int, type: Int): Observable<BaseResponse<Int>>

    /**
     * Takes a VkProfileRest, but the service posts a nullable String profile_data field, so an
     * implementation has to turn the profile into that string.
     */
    fun saveVkProfile(profile: VkProfileRest): Observable<Void>

    fun setDeferPay(): Observable<Void>

}
