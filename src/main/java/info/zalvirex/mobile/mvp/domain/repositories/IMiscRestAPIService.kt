/*
 * Declares the app's Retrofit endpoints for accounts, phone verification, addresses, support chat,
 * services, payments and news. Each method maps to one relative path, and its arguments become URL
 * query pairs, except in saveVkProfile, which sends a form field. Results are rx Observables, so a
 * request is sent only when something subscribes. Methods tagged HEADER_WITHOUT_AUTH carry that
 * extra header and the rest do not. IMiscRestApi declares the caller-facing operations over these
 * endpoints, and several overload pairs here become single methods with default arguments there.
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
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Pay
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.refactor.model.SupportService

import java.util.Date

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface IMiscRestAPIService {

    @GET("check_crashes")
    fun getAccidentInfo(): Observable<BaseResponseArray<Crash>>

    @GET("confirm_verification_call")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun confirmAuthCall(@Query("id_abon") userId: Int,
                        @Query("auth_phone") authPhone: String,
                        @Query("verification_phone") verifyPhone: String
    ): Observable<AuthResponse>

    /**
     * Sends platform and id_device as query pairs; each subscription to the Observable runs the
     * request again.
     */
    @GET("bind_device_id")
    fun bindDeviceId(@Query("platform") platform: String,
                     @Query("id_device") regId: String
    ): Observable<BaseResponse<Void>>

    @GET("verify_phone_by_call")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun authCallInit(@Query("auth_phone") phone: String): Observable<BaseResponse<Int>>

    @GET("is_call_available")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun checkPhoneAuthAvailable(@Query("auth_phone") authPhone: String): Observable<BaseResponse<Int>>

    /**
     * grant_type is a plain parameter here; IMiscRestApi.verifyPhoneCode has no such argument, so
     * its implementation has to supply the value.
     */
    @GET("verify_phone_code")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun verifyPhoneCode(@Query("id_abon") userId: Int,
                        @Query("auth_phone") authPhone: String,
                        @Query("code") code: String,
                        @Query("grant_type") type: String
    ): Observable<AuthResponse>

    @GET("get_chat_themes_auth")
    fun getSupportSubjects(): Observable<BaseResponseArray<Subject>>

    @POST("create_sales_ticket")
    fun createSalesTicket(@Query("id_abon") userId: Int,
                          @Query("auth_phone") authPhone: String
    ): Observable<BaseResponse<String>>

    /**
     * This overload and the next use the same path; this one sends no auth_phone pair, and the
     * next adds it.
     */
    @GET("verify_phone_by_sms")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun verifyPhone(@Query("id_abon") userId: Int,
                    @Query("abon_phone") userPhone: String): Observable<BaseResponse<Int>>

    @GET("verify_phone_by_sms")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun verifyPhone(@Query("id_abon") userId: Int,
                    @Query("abon_phone") userPhone: String,
                    @Query("auth_phone") authPhone: String): Observable<BaseResponse<Int>>

    @GET("verify_phone_number_by_id_abon")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun checkPhoneByUserId(@Query("id_abon") userId: Int,
                           @Query("abon_phone") userPhone: String): Observable<BaseResponse<Int>>

    /**
     * house and flat are strings, so a value such as "12A" passes through unchanged. The overload
     * below uses a different path and takes login and password instead.
     */
    @GET("list_phones_by_address")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun getListPhones(@Query("id_street") streetId: Int,
                      @Query("house") house: String,
                      @Query("flat") flat: String): Observable<BaseResponse<PhoneResponse>>

    @GET("list_phones_by_stat")
    @Headers("HEADER_WITHOUT_AUTH: true")
    fun getListPhones(@Query("login") login: String,
                      @Query("password") password: String): Observable<BaseResponse<PhoneResponse>>

    @GET("list_towns")
    fun loadTowns(): Observable<BaseResponseArray<Town>>

    /**
     * chatId is sent as id_session, which shows that Kotlin parameter names never reach the
     * server.
     */
    @GET("get_problem_items")
    fun getMessages(@Query("id_problem") problemId: Int,
                    @Query("id_session") chatId: String): Observable<BaseResponseArray<ChatMessage>>

    @GET("list_map_points")
    fun loadMapPoints(@Query("id_town") townId: Int): Observable<BaseResponseArray<MapPoint>>

    @GET("get_abon_problems")
    fun getConversation(): Observable<BaseResponseArray<SessionData>>

    @GET("list_streets")
    fun loadStreets(@Query("id_town") townId: Int): Observable<BaseResponseArray<Street>>

    /**
     * Takes id_last_message here and id_first_message in getListOldMessage; IMiscRestApi gives
     * both a default of 0.
     */
    @GET("list_new_messages")
    fun getListNewMessage(@Query("id_last_message") messageId: Int): Observable<BaseResponseArray<SupportMessage>>

    @GET("list_houses_by_street")
    fun loadHousesByStreetId(@Query("id_street") streetId: Int): Observable<BaseResponseArray<House>>

    @GET("list_old_messages")
    fun getListOldMessage(@Query("id_first_message") messageId: Int): Observable<BaseResponseArray<SupportMessage>>

    /**
     * Uses the same path as getUserInfoById below, which adds an explicit access_token pair; this
     * call sends no parameters.
     */
    @GET("get_abon_info")
    fun getCurrentUserInfo(): Observable<BaseResponseArray<User>>

    @GET("list_abon_services")
    fun getListOfUserServices(): Observable<BaseResponseArray<Service>>

    @GET("address_by_ip")
    fun getAddressByIp(): Observable<AutoDetectAddress>

    @GET("get_abon_info")
    fun getUserInfoById(@Query("access_token") accessToken: String): Observable<BaseResponseArray<User>>

    /**
     * Two overloads of list_abon_pays: this one sends only page, and the next adds id_abon.
     * IMiscRestApi folds both into getListUserPays, with userId defaulting to 0.
     */
    @GET("list_abon_pays")
    fun getListAbonPays(@Query("page") page: Int): Observable<BaseResponseArray<Pay>>

    @GET("list_abon_pays")
    fun getListAbonPays(@Query("page") page: Int,
                        @Query("id_abon") abonId: Int): Observable<BaseResponseArray<Pay>>

    /**
     * Returns Observable<Void>, so no value is parsed from the body; subscribers learn only
     * whether the call succeeded or failed.
     */
    @GET("refuse_service")
    fun refuseService(@Query("id_service") serviceId: Int): Observable<Void>

    /**
     * Retrofit turns the Date into query text through its string conversion, which falls back to
     * toString(). The server receives that text under id_assignment_date.
     */
    @GET("edit_service")
    fun editService(@Query("id_service") serviceId: Int,
                    @Query("id_assignment_date") assignmentDate: Date,
                    @Query("comment") comment: String): Observable<Void>

    @GET("get_abon_by_dog_num")
    fun getUserByContractNum(@Query("dog_num") contractNumber: Int): Observable<BaseResponseArray<User>>

    @GET("get_service_free_date")
    fun getServiceFreeDate(@Query("id_service") serviceId: Int): Observable<BaseResponseArray<ServiceFreeDate>>

    @GET("get_service")
    fun getScheduledServices(@Query("id_abon") userId: Int): Observable<BaseResponseArray<SupportService>>

    @GET("save_problem_rating")
    fun saveRatingProblem(@Query("id_problem") problemId: Int,
                          @Query("rating") rating: Int,
                          @Query("comment") comment: String): Observable<Void>

    /**
     * money goes out in Float's string form, so 150.5f becomes money=150.5 and 100f becomes
     * money=100.0. The overload below adds id_abon_receiver.
     */
    @GET("get_payment_page")
    fun getPaymentPageUrl(@Query("money") money: Float): Observable<BaseResponse<String>>

    @GET("get_payment_page")
    fun getPaymentPageUrl(@Query("money") money: Float,
                          @Query("id_abon_receiver") userIdReceiver: Int): Observable<BaseResponse<String>>

    /**
     * The widgets/ paths resolve against the same base URL as the others; this group identifies
     * the payer by phone rather than by subscriber id.
     */
    @GET("widgets/payment_status")
    fun checkStatusPay(@Query("phone") phone: String,
                       @Query("pay_code") orderId: String): Observable<BaseResponse<PaymentStatusResponse>>

    @GET("widgets/email")
    fun sendEmailForLastPayment(@Query("phone") phone: String,
                                @Query("email") email: String): Observable<Void>

    @GET("widgets/payment_page")
    fun getPaymentPageUrlJkh(@Query("phone") phone: String,
                             @Query("email") email: String,
                             @Query("money") money: Float): Observable<BaseResponse<PaymentUrlResponse>>

    @GET("get_problem_state")
    fun checkSessionStateByProblemId(@Query("id_problem") problemId: Int): Observable<BaseResponse<SessionData>>

    @GET("get_problem_state_by_subject")
    fun checkSessionStateBySubjectId(@Query("id_abon") userId: Int,
                                     @Query("id_subject") subjectId: Int): Observable<BaseResponse<SessionData>>

    /**
     * With lastNewsId the request carries both id_last_news and direction; the overload below
     * sends direction alone.
     */
    @GET("get_news_list")
    fun loadNews(@Query("id_last_news") lastNewsId: Int,
                 @Query("direction") direction: Int): Observable<BaseResponse<AvdNewsList>>

    @GET("get_news_list")
    fun loadNews(@Query("direction") direction: Int): Observable<BaseResponse<AvdNewsList>>

    @GET("get_news_content")
    fun loadNewsById(@Query("id_news") newsId: Int): Observable<BaseResponseArray<News>>

    @GET("pays_page_count")
    fun getPayCount(@Query("id_abon") userId: Int): Observable<BaseResponse<Int>>

    @GET("unlock_abon")
    fun unlockCurrentUserById(): Observable<Void>

    /**
     * status is raw text here, but IMiscRestApi.setPushStatus takes a Boolean, so its
     * implementation has to convert it.
     */
    @GET("set_push_status")
    fun setPushStatus(@Query("status") value: String): Observable<BaseResponse<Void>>

    @GET("hide_sales_banner")
    fun hideSalesBanner(@Query("id_abon") userId: Int): Observable<Void>

    @GET("is_show_sales_banner")
    fun isShowSaleBanner(@Query("id_abon") userId: Int,
                         @Query("type") type: Int): Observable<BaseResponse<Int>>

    /**
     * The only form-encoded call: profile_data goes in the POST body, and Retrofit leaves the
     * field out when json is null, which produces an empty form.
     */
    @FormUrlEncoded
    @POST("save_social_account")
    fun saveVkProfile(@Field("profile_data") json: String?): Observable<Void>

    /**
     * Has no parameters; as with the other Void endpoints, only success or failure reaches the
     * subscriber.
     */
    @GET("set_defer_pay")
    fun setDeferPay(): Observable<Void>

}
