/*
 * Acts as a single domain-layer facade: presentation code hands in an rx Subscriber plus request
 * parameters, and each call is forwarded to MiscRepository. For most calls the subscriber first
 * goes through addSubscription, inherited from ABaseInteractor, and the value that call returns is
 * what the repository receives, not the caller's original object. Results and errors come back
 * asynchronously through that subscriber rather than as return values. Only getCountUsers,
 * getSessionDataById and saveSessionData run synchronously with no subscriber, and
 * saveRatingProblem alone adds work of its own by recording analytics events before it delegates.
 */
package info.zalvirex.mobile.mvp.domain.interactors

import android.content.Context

import com.google.android.gms.maps.model.LatLng

import info.zalvirex.mobile.R
import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.data.model.dto.Banner
import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.dto.Payment
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils
import info.zalvirex.mobile.mvp.domain.models.data.House
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository
import info.zalvirex.mobile.profile.model.VkProfileRest
import info.zalvirex.mobile.refactor.IAddressDomain
import info.zalvirex.mobile.refactor.IAuthDomain
import info.zalvirex.mobile.refactor.ILKDomain
import info.zalvirex.mobile.refactor.IMapDomain
import info.zalvirex.mobile.refactor.IMessagesDomain
import info.zalvirex.mobile.refactor.IMiscDomain
import info.zalvirex.mobile.refactor.INewsDomain
import info.zalvirex.mobile.refactor.IPayDomain
import info.zalvirex.mobile.refactor.IPaymentDomain
import info.zalvirex.mobile.refactor.ISettingsDomain
import info.zalvirex.mobile.refactor.ISocialDomain
import info.zalvirex.mobile.refactor.ISupportDomain
import info.zalvirex.mobile.refactor.IUserDomain
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Pay
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.refactor.model.SupportService

import java.util.Date

import javax.inject.Inject

import rx.Subscriber

/**
 * Implements thirteen domain interfaces, so one instance can serve as any of them. It holds no
 * state besides the injected repository, and every override forwards its arguments unchanged, with
 * no validation or transformation here.
 */
class MiscInteractor @Inject constructor(
    private val repository: MiscRepository
) : ABaseInteractor(),
    INewsDomain,
    IAddressDomain,
    ISettingsDomain,
    IMapDomain,
    IPayDomain,
    IUserDomain,
    IAuthDomain,
    ILKDomain,
    IPaymentDomain,
    IMessagesDomain,
    ISupportDomain,
    ISocialDomain,
    IMiscDomain
{
    // The Context is only passed through. The interactor reads nothing from it, so the repository
    // decides what the context is used for.
    override fun loadBanner(subscriber: Subscriber<Banner>, context: Context) =
            repository.loadBanner(addSubscription(subscriber), context)

    override fun loadNewsById(subscriber: Subscriber<News>, newsId: Int) =
            repository.loadNewsById(addSubscription(subscriber), newsId)

    // lastNewsId and direction are forwarded exactly as given, so the repository decides their
    // paging meaning and how to treat values such as 0.
    override fun loadNews(subscriber: Subscriber<List<News>>, lastNewsId: Int, direction: Int) =
            repository.loadNews(addSubscription(subscriber), lastNewsId, direction)

    // Takes no input besides the subscriber. The repository supplies whatever it needs to resolve
    // an address.
    override fun getAddressByIp(subscriber: Subscriber<AutoDetectAddress>) =
            repository.getAddressByIp(addSubscription(subscriber))

    // The town, street and house loaders form a chain keyed by ids. Towns take no key, streets
    // take a townId and houses take a streetId.
    override fun loadTowns(subscriber: Subscriber<List<Town>>) =
            repository.loadTowns(addSubscription(subscriber))

    // No check is made on townId here, so 0 or a negative id reaches the repository unchanged.
    override fun loadStreetsByTownId(subscriber: Subscriber<List<Street>>, townId: Int) =
            repository.loadStreetsByTownId(addSubscription(subscriber), townId)

    override fun loadHousesByStreetId(subscriber: Subscriber<List<House>>, streetId: Int) =
            repository.loadHousesByStreetId(addSubscription(subscriber), streetId)

    // Both the flag and userId are forwarded as given. The reply type carries no payload, so
    // callers act only on success or failure.
    override fun setPushStatus(subscriber: Subscriber<BaseResponse<Void>>, value: Boolean, userId: Int) =
            repository.setPushStatus(addSubscription(subscriber), value, userId)

    override fun bindDeviceId(subscriber: Subscriber<BaseResponse<Void>>, context: Context) =
            repository.bindDeviceId(addSubscription(subscriber), context)

    override fun loadMapPoints(subscriber: Subscriber<List<MapPoint>>, townId: Int) =
            repository.loadMapPoints(addSubscription(subscriber), townId)

    // The order of the points matters: the first argument goes to the repository as the start and
    // the second as the end. Swapping them requests the reverse route.
    override fun sendDirections(subscriber: Subscriber<String>, start: LatLng, end: LatLng) =
            repository.sendDirections(addSubscription(subscriber), start, end)

    override fun getListUserPays(subscriber: Subscriber<List<Pay>>, page: Int, userId: Int) =
            repository.getListUserPays(addSubscription(subscriber), page, userId)

    // A null userIdReceiver is passed through as null and is not replaced by any default here.
    override fun getPaymentPageUrl(subscriber: Subscriber<String>, money: Float, userIdReceiver: Int?) =
            repository.getPaymentPageUrl(addSubscription(subscriber), money, userIdReceiver)

    // Unlike getPaymentPageUrl, this variant takes a phone and an email and delivers a
    // PaymentUrlResponse instead of a bare String.
    override fun getPaymentPageUrlJkh(subscriber: Subscriber<PaymentUrlResponse>, phone: String, email: String, money: Float) =
            repository.getPaymentPageUrlJkh(addSubscription(subscriber), phone, email, money)

    // The status lookup is keyed by both phone and orderId, and both are forwarded untouched.
    override fun checkStatusPay(subscriber: Subscriber<PaymentStatusResponse>, phone: String, orderId: String) =
            repository.checkStatusPay(addSubscription(subscriber), phone, orderId)

    override fun sendEmailForLastPayment(subscriber: Subscriber<Void>, phone: String, email: String) =
            repository.sendEmailForLastPayment(addSubscription(subscriber), phone, email)

    override fun getUserInfo(subscriber: Subscriber<User>, userId: Int) {
        addSubscription(subscriber)
        repository.getUserInfo(addSubscription(subscriber), userId)
    }

    // The phone-auth methods below are thin forwards. Most of them report an Int to the
    // subscriber, and the interactor does not interpret that value.
    override fun authCallInit(subscriber: Subscriber<Int>, phone: String) =
            repository.authCallInit(addSubscription(subscriber), phone)

    // authPhone may be null here, unlike in the confirmation and verification calls that follow,
    // where it is required.
    override fun verifyPhone(subscriber: Subscriber<Int>, userId: Int, userPhone: String, authPhone: String?) =
            repository.verifyPhone(addSubscription(subscriber), userId, userPhone, authPhone)

    override fun confirmAuthCall(subscriber: Subscriber<User>, userId: Int, authPhone: String, verifyPhone: String) =
            repository.confirmAuthCall(addSubscription(subscriber), userId, authPhone, verifyPhone)

    override fun checkPhoneByUserId(subscriber: Subscriber<Int>, userId: Int, userPhone: String) =
            repository.checkPhoneByUserId(addSubscription(subscriber), userId, userPhone)

    override fun checkPhoneAuthAvailable(subscriber: Subscriber<Int>, authPhone: String) =
            repository.checkPhoneAuthAvailable(addSubscription(subscriber), authPhone)

    override fun verifyPhoneCode(subscriber: Subscriber<User>, userId: Int, authPhone: String, code: String) =
        repository.verifyPhoneCode(addSubscription(subscriber), userId, authPhone, code)

    // Runs synchronously and returns the repository's count directly, with no subscriber involved.
    override fun getCountUsers(): Int =
        repository.getCountUsers()

    // Because this has a block body, it returns Unit whatever the repository method returns. The
    // expression-bodied overrides instead take on the repository's return type, and that type must
    // match the interface signature.
    override fun getListPhonesByStat(subscriber: Subscriber<PhoneResponse>, login: String, password: String) {
        repository.getListPhonesByStat(addSubscription(subscriber), login, password)
    }

    override fun getListPhonesByAddress(subscriber: Subscriber<PhoneResponse>, streetId: Int, house: String, flat: String) {
        repository.getListPhonesByAddress(addSubscription(subscriber), streetId, house, flat)
    }

    // Subscribers typed with Void get no useful item, so callers react to completion or error.
    override fun hideSalesBanner(subscriber: Subscriber<Void>, userId: Int) =
            repository.hideSalesBanner(addSubscription(subscriber), userId)

    override fun unlockUserById(subscriber: Subscriber<Void>, userId: Int) =
            repository.unlockUserById(addSubscription(subscriber), userId)

    override fun getServicesOfUser(subscriber: Subscriber<List<Service>>, userId: Int) =
            repository.getServicesOfUser(addSubscription(subscriber), userId)

    // The type argument is forwarded as a raw Int, and no range is checked here.
    override fun isShowSaleBanner(subscriber: Subscriber<Boolean>, userId: Int, type: Int) =
            repository.isShowSaleBanner(addSubscription(subscriber), userId, type)

    // This is the one write call in the class that takes no user or id. Any context it needs comes
    // from the repository.
    override fun setDeferPay(subscriber: Subscriber<Void>) =
            repository.setDeferPay(addSubscription(subscriber))

    override fun getUserByContractNum(subscriber: Subscriber<User>, contractNumber: Int) =
            repository.getUserByContractNum(addSubscription(subscriber), contractNumber)

    override fun getPaymentByContractNum(subscriber: Subscriber<Payment>, contractNumber: Int) =
            repository.getPaymentByContractNum(addSubscription(subscriber), contractNumber)

    // The three support-message loaders share one result type and differ only in their key: a
    // userId here, and message ids in the next two.
    override fun getListCacheMessage(subscriber: Subscriber<List<SupportMessage>>, userId: Int)=
        repository.getListCacheMessage(addSubscription(subscriber), userId)

    override fun getListNewMessage(subscriber: Subscriber<List<SupportMessage>>, lastMessageId: Int) =
        repository.getListNewMessage(addSubscription(subscriber), lastMessageId)

    override fun getListOldMessage(subscriber: Subscriber<List<SupportMessage>>, firstMessageId: Int) =
        repository.getListOldMessage(addSubscription(subscriber), firstMessageId)

    override fun getScheduledServices(subscriber: Subscriber<List<SupportService>>, userId: Int) =
        repository.getScheduledServices(addSubscription(subscriber), userId)

    // The updateCache flag is passed straight on, and the repository decides whether to refresh
    // its stored subjects.
    override fun getSupportSubjects(subscriber: Subscriber<List<Subject>>, updateCache: Boolean) =
        repository.getSupportSubjects(addSubscription(subscriber), updateCache)

    override fun getAccidentInfo(subscriber: Subscriber<Crash>, userId: Int) =
        repository.getAccidentInfo(addSubscription(subscriber), userId)

    override fun getConversation(subscriber: Subscriber<List<SessionData>>, userId: Int) =
        repository.getConversation(addSubscription(subscriber), userId)

    // The Date and comment go to the repository as they are. No formatting or time-zone handling
    // happens in this layer.
    override fun editService(subscriber: Subscriber<Void>, serviceId: Int, assignmentDate: Date, comment: String)  =
        repository.editService(addSubscription(subscriber), serviceId, assignmentDate, comment)

    override fun refuseService(subscriber: Subscriber<Void>, serviceId: Int) =
        repository.refuseService(addSubscription(subscriber), serviceId)

    // The two analytics events are sent before the repository request is started, so they are
    // recorded even if saving the rating later fails. Only problemId is reported to analytics, not
    // rating or comment.
    override fun saveRatingProblem(subscriber: Subscriber<Void>, problemId: Int, rating: Int, comment: String) {
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_estimated_treatment,
            listOf(R.string.appmetrica_event_attribute_ticket),
            listOf(problemId.toString()))
        // Uses the same ticket attribute resource as the Mixpanel event above, so both analytics
        // systems receive problemId under one key.
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_rating_appeal,
            R.string.appmetrica_event_attribute_ticket, problemId.toString())
        // The subscriber goes through addSubscription only after both analytics calls have run.
        repository.saveRatingProblem(addSubscription(subscriber), problemId, rating, comment)
    }

    // Runs synchronously and may return null. Callers must handle null when no session data
    // matches the id.
    override fun getSessionDataById(id: Int) : SessionData? =
        repository.getSessionDataById(id)

    // This is a synchronous save with no subscriber, so the caller gets no completion signal from
    // this layer.
    override fun saveSessionData(data: SessionData) =
        repository.saveSessionData(data)

    // The free dates arrive as plain strings. Nothing here parses them.
    override fun getServiceFreeDate(subscriber: Subscriber<List<String>>, serviceId: Int) {
        repository.getServiceFreeDate(addSubscription(subscriber), serviceId)
    }

    override fun saveVkProfile(subscriber: Subscriber<Void>, profile: VkProfileRest) =
        repository.saveVkProfile(addSubscription(subscriber), profile)


    // The subscriber receives a Boolean. Its meaning is set by the repository, not by this method.
    override fun createSalesTicket(subscriber: Subscriber<Boolean>, userId: Int, authPhone: String) {
        repository.createSalesTicket(addSubscription(subscriber), userId, authPhone)
    }

    // Session state can be looked up either by user and subject, as here, or by problem alone, as
    // in the next method. Both deliver the same SessionData type.
    override fun checkSessionStateBySubjectId(subscriber: Subscriber<SessionData>, userId: Int, subjectId: Int) =
        repository.checkSessionStateBySubjectId(addSubscription(subscriber), userId, subjectId)

    override fun checkSessionStateByProblemId(subscriber: Subscriber<SessionData>, problemId: Int) =
        repository.checkSessionStateByProblemId(addSubscription(subscriber), problemId)

    // Messages are requested using both the numeric problemId and the string chatId, and neither
    // is checked here.
    override fun getMessages(subscriber: Subscriber<List<ChatMessage>>, problemId: Int, chatId: String) =
        repository.getMessages(addSubscription(subscriber), problemId, chatId)

    // This call has the same signature and result type as getServicesOfUser but reaches a
    // different repository method. Callers must choose the one they mean, since the two are not
    // interchangeable here.
    override fun getListOfUserServices(subscriber: Subscriber<List<Service>>, userId: Int) =
        repository.getListOfUserServices(addSubscription(subscriber), userId)
}
