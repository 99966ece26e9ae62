/*
 * Implements the app's domain interfaces on top of a REST API, a Google directions API, local
 * storage and Realm, and delivers every result to an RxJava Subscriber. Most methods follow one
 * path: take an observable from rest, map the response envelope to its payload, optionally persist
 * it in doOnNext, then pass it to standardSubscribeIO with the caller's subscriber. Some lookups
 * check an in-memory or local cache first and call onComplete directly when a value is there.
 * Banner loading loads an authenticated page in an off-screen WebView, pulls its markup through a
 * JavaScript bridge, extracts the first link and image with a regex and caches the result in
 * RAMStorage.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import android.content.Context
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject

import info.zalvirex.mobile.common.RAMStorage
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.onComplete
import info.zalvirex.mobile.common.plus
import info.zalvirex.mobile.common.standardSubscribeIO
import info.zalvirex.mobile.common.ioListen
import info.zalvirex.mobile.common.use
import info.zalvirex.mobile.data.RestConst
import info.zalvirex.mobile.data.toBase
import info.zalvirex.mobile.data.toRealmMapPoints
import info.zalvirex.mobile.data.toRealmService
import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.data.model.dto.Banner
import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.dto.Payment
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.data.operation.RefreshTokenOperation
import info.zalvirex.mobile.mvp.domain.models.data.House
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress
import info.zalvirex.mobile.profile.ProfileHelper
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

import io.realm.Realm

import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.regex.Pattern

import javax.inject.Inject

import rx.Subscriber

/**
 * Single repository behind many domain interfaces; rest serves the app's own endpoints, gRest only
 * the directions request, and localStorage backs the cached and persisted data.
 */
class MiscRepository @Inject constructor(internal val rest: IMiscRestApi, localStorage: MiscLocalStorage, private val gRest: IGoogleRestApi) : BaseRepository()
        , INewsDomain, IAddressDomain, ISettingsDomain, IMapDomain, IPayDomain, IUserDomain, IAuthDomain, ILKDomain
        , IPaymentDomain, IMessagesDomain, ISupportDomain, ISocialDomain, IMiscDomain {

    internal val local: MiscLocalStorage = localStorage
    // In-memory town list; when it is non-null, loadTowns completes with it and makes no request.
    private var towns: List<Town>? = null
    // Streets per town id, filled after a successful request; wrapped in synchronizedMap so single
    // get and put calls are serialized if the doOnNext write and a later read run on different
    // threads.
    private val streets: MutableMap<Int, List<Street>> = Collections.synchronizedMap(LinkedHashMap())
    // Houses per street id, filled and guarded the same way as streets.
    private val houses: MutableMap<Int, List<House>> = Collections.synchronizedMap(LinkedHashMap())

    // Returns null when there is no access token; with token abc the result is GET_BANNER_URL
    // followed by ?access_token=abc, with the token appended as is.
    private fun getBannerUrlWithToken(): String? {
        return ProfileHelper.getAccessToken()?.run { RestConst.api.GET_BANNER_URL + "?access_token=$this" }
    }

    // Completes from RAMStorage when a banner was already parsed, otherwise loads the banner page
    // in a hidden WebView; the result or error arrives later through JSIBanner, not from this
    // call.
    override fun loadBanner(subscriber: Subscriber<Banner>, context: Context) {
        val gr = RAMStorage.get<Banner?>(JSIBanner.GR_BANNER_KEY, Banner::class.java)
        if (gr != null) {
            subscriber.onComplete(gr)
            return
        }
        // Without a token no WebView is created and the subscriber fails at once.
        val url = getBannerUrlWithToken() ?: run {
            subscriber.onError(Exception("Banner link undefined"))
            return
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; JSIBanner posts every subscriber callback through it.
        val handler = Handler()
        val jsiBanner = JSIBanner(subscriber, handler)
        val web = WebView(context)
        // Destroys the WebView after the subscriber has been told of success or failure, so each
        // WebView lives for one load.
        jsiBanner.onDone = { web.destroy() }
        val settings = web.settings
        settings.javaScriptEnabled = true
        // Images are not downloaded; only the img src attribute in the markup is needed.
        settings.blockNetworkImage = true
        // The name Android must match window.Android in the script injected by onPageFinished.
        web.addJavascriptInterface(jsiBanner, "Android")
        web.webViewClient = object : WebViewClient() {

            // This int-code overload normally receives WebView ERROR_* codes, so a 401 usually
            // gets here through the forwarding in onReceivedHttpError.
            override fun onReceivedError(view: WebView, i: Int, description: String, failingUrl: String) {
                if (i == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // the token has expired: refresh it and reload the banner page
                    try {
                        val currentUser = ProfileHelper.getCurrentUser()
                        if (currentUser == null) {
                            jsiBanner.onError(IllegalStateException("User undefined"))
                            return
                        }
                        // Blocks until the token refresh finishes; getBannerUrlWithToken then
                        // rebuilds the URL with the new token.
                        RefreshTokenOperation.syncExecute(context, currentUser.idAbon)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        jsiBanner.onError(e)
                        return
                    }
                    // If no token exists after the refresh, loading ends with an error. A reload
                    // that again answers 401 repeats this refresh.
                    getBannerUrlWithToken()?.run { view.loadUrl(this) } ?: jsiBanner.onError(Exception("Banner link not found"))
                } else {
                    // Any other error code ends loading, and the message carries the code and
                    // description.
                    super.onReceivedError(view, i, description, failingUrl)
                    jsiBanner.onError(Exception("HTTP Error - code: $i; description - $description"))
                }
            }

            // Only a 401 on the main frame is forwarded; other HTTP errors, including sub-resource
            // failures, are ignored here, so the page can still finish and be parsed. A null
            // reason phrase is passed on as an empty string.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request.isForMainFrame && errorResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    onReceivedError(view, errorResponse.statusCode, errorResponse.reasonPhrase ?: "", request.url.toString())
                }
            }

            override fun onLoadResource(view: WebView?, s: String?) {
                super.onLoadResource(view, s)
            }

            // Runs after every finished load, including the reload after a token refresh, so each
            // loaded page is parsed again.
            override fun onPageFinished(view: WebView, url: String) {
                // hand the loaded page markup over to the JS bridge for parsing
                view.loadUrl("javascript:window." + "Android" + ".processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
            }
        }
        // Loading is posted with a 1000 ms delay, so loadBanner returns before any request starts;
        // the log shows the base URL without the token.
        handler.postDelayed({
            logI("loadBanner: url = ${RestConst.api.GET_BANNER_URL}")
            web.loadUrl(url)
        }, 1000)
    }

    // The caller's subscriber is combined with a SubRX finally hook: if local storage finishes
    // with neither an error nor an item, the caller gets NoSuchElementException.
    override fun loadNewsById(subscriber: Subscriber<News>, newsId: Int) {
        local.loadNewsById(subscriber + SubRX<News>(SubRX.IFinally { error, news ->
            if (error == null && news == null) {
                subscriber.onError(NoSuchElementException("News $newsId not found"))
            }
        }), newsId)
    }

    // Each response is localized, unwrapped and then reversed; asReversed gives a reversed view,
    // so ids [1, 2, 3] arrive as [3, 2, 1].
    override fun loadNews(subscriber: Subscriber<List<News>>, lastNewsId: Int, direction: Int) {
        val observable = rest.loadNews(lastNewsId, direction)
                .map { it.localize().response }
                .map { it.asReversed() }
        observable.standardSubscribeIO(subscriber)
    }

    override fun getAddressByIp(subscriber: Subscriber<AutoDetectAddress>) {
        rest.getAddressByIp().standardSubscribeIO(subscriber)
    }

    // Otherwise the towns are requested, and a non-null result is saved through local.saveTowns
    // before it is delivered.
    override fun loadTowns(subscriber: Subscriber<List<Town>>) {
        towns?.run{subscriber.onComplete(this); return }
        val observable = rest.loadTowns()
                .map { it.response }
                .doOnNext { if (it != null) local.saveTowns(it) }
        observable.standardSubscribeIO(subscriber)
    }

    // A repeat call for the same townId completes at once from the map; a null response is not
    // stored, so the next call asks the server again.
    override fun loadStreetsByTownId(subscriber: Subscriber<List<Street>>, townId: Int) {
        streets[townId]?.run{subscriber.onComplete(this); return }
        val observable = rest.loadStreetsByTownId(townId)
                .map { it.response }
                .doOnNext { if (it != null) streets[townId] = it }
        observable.standardSubscribeIO(subscriber)
    }

    // Same caching as streets, keyed by streetId.
    override fun loadHousesByStreetId(subscriber: Subscriber<List<House>>, streetId: Int) {
        houses[streetId]?.run{subscriber.onComplete(this); return }
        val observable = rest.loadHousesByStreetId(streetId)
                .map { it.response }
                .doOnNext { if (it != null) houses[streetId] = it }
        observable.standardSubscribeIO(subscriber)
    }

    // Once the server accepts the change, the matching UserRealm record gets the new flag in a
    // transaction; with no record for userId the query returns null and nothing changes. use
    // closes the Realm instance afterwards.
    override fun setPushStatus(subscriber: Subscriber<BaseResponse<Void>>, value: Boolean, userId: Int) {
        rest.setPushStatus(value).doOnNext {
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    it.where(UserRealm::class.java).equalTo("idAbon", userId).findFirst()?.setIsReceiveNotifications(value)
                }
            }
        }.standardSubscribeIO(subscriber)
    }

    // The Firebase token is read inside ioListen; a null or empty token fails the subscriber with
    // no request, otherwise the bind request is subscribed from within this callback.
    override fun bindDeviceId(subscriber: Subscriber<BaseResponse<Void>>, context: Context) {
        SubRX<Void>().ioListen{
            val regId = FirebaseInstanceId.getInstance().token ?: ""
            if (regId.isEmpty()) {
                subscriber.onError(IllegalStateException("RegId undefined"))
                return@ioListen
            }
            val os = "android"
            Log.d("BindDeviceId", "$os: $regId")
            rest.bindDeviceId(os, regId).standardSubscribeIO(subscriber)
        }
    }

    // Points are converted by MapPointsMapper for the town and then written with
    // copyToRealmOrUpdate, which replaces stored objects with the same primary key.
    override fun loadMapPoints(subscriber: Subscriber<List<MapPoint>>, townId: Int) {
        val observable = rest.loadMapPoints(townId)
                .map(MapPointsMapper(townId))
                .doOnNext { points ->
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction { it.copyToRealmOrUpdate(points.toRealmMapPoints()) }
                    }
                }
        observable.standardSubscribeIO(subscriber)
    }

    // Reads routes[0].legs[0].overview_polyline.points from the JSON; a missing object or field
    // gives an empty string, but an empty routes or legs array makes get(0) throw and the stream
    // fails.
    override fun sendDirections(subscriber: Subscriber<String>, start: LatLng, end: LatLng) {
        val observable = gRest.sendDirections(start.latitude, start.longitude, end.latitude, end.longitude)
                .map { c: JsonObject ->
                    c.getAsJsonArray("routes")?.get(0)?.asJsonObject
                            ?.getAsJsonArray("legs")?.get(0)?.asJsonObject
                            ?.getAsJsonObject("overview_polyline")
                            ?.get("points")?.asString ?: ""
                }
        observable.standardSubscribeIO(subscriber)
    }

    override fun getListUserPays(subscriber: Subscriber<List<Pay>>, page: Int, userId: Int) {
        val observable = rest.getListUserPays(page, userId)
                .map { it.response }
        observable.standardSubscribeIO(subscriber)
    }

    // A null receiver is sent as 0. Every backslash is removed from the returned URL, so a\/b
    // becomes a/b.
    override fun getPaymentPageUrl(subscriber: Subscriber<String>, money: Float, userIdReceiver: Int?) {
        val observable = rest.getPaymentPageUrl(money, userIdReceiver ?: 0)
                .map { it.response.replace("\\", "") }
        observable.standardSubscribeIO(subscriber)
    }

    override fun getPaymentPageUrlJkh(subscriber: Subscriber<PaymentUrlResponse>, phone: String, email: String, money: Float) {
        val observable = rest.getPaymentPageUrlJkh(phone, email, money)
                .map { it.response }
        observable.standardSubscribeIO(subscriber)
    }

    override fun checkStatusPay(subscriber: Subscriber<PaymentStatusResponse>, phone: String, orderId: String) {
        val observable = rest.checkStatusPay(phone, orderId)
                .map { it.response }
        observable.standardSubscribeIO(subscriber)
    }

    override fun sendEmailForLastPayment(subscriber: Subscriber<Void>, phone: String, email: String) {
        rest.sendEmailForLastPayment(phone, email).standardSubscribeIO(subscriber)
    }

    // userId -1 asks for the current user. Any other id uses that stored user's access token, and
    // without a stored user or token it falls back to the current-user request.
    override fun getUserInfo(subscriber: Subscriber<User>, userId: Int) {
        val rxs = if (userId != -1) {
            ProfileHelper.getUser(userId)?.accessToken?.run{rest.getUserInfoById(this)}
        } else {
            rest.getCurrentUserInfo()
        } ?: rest.getCurrentUserInfo()

        val observable = rxs
                .map { it.response[0].apply { if (userId != -1) idAbon = userId } }
                .doOnNext { local.saveUser(it) { n, o -> n.isCurrent = o.isCurrent; n.authPhone = o.authPhone; n.accessToken = o.accessToken; n.refreshToken = o.refreshToken; n.shortName = o.shortName } }
        observable.standardSubscribeIO(subscriber)
    }

    override fun authCallInit(subscriber: Subscriber<Int>, phone: String) {
        rest.authCallInit(phone).map { it.response }.standardSubscribeIO(subscriber)
    }

    override fun verifyPhone(subscriber: Subscriber<Int>, userId: Int, userPhone: String, authPhone: String?) {
        rest.verifyPhone(userId, userPhone, authPhone).map { it.response }.standardSubscribeIO(subscriber)
    }

    // Reuses the stored user or builds a new one that is complete and receives notifications, sets
    // the phone and the tokens from the reply, and makes it current only when no current user
    // exists yet.
    override fun confirmAuthCall(subscriber: Subscriber<User>, userId: Int, authPhone: String, verifyPhone: String) {
        val observable = rest.confirmAuthCall(userId, authPhone, verifyPhone)
                .map {
                    val user = local.getUserById(userId)
                            ?: User().apply {
                                idAbon = userId
                                isComplete = true
                                setIsReceiveNotifications(true)
                            }
                    user.authPhone = authPhone
                    user.accessToken = it.accessToken
                    user.refreshToken = it.refreshToken
                    user.isCurrent = ProfileHelper.getCurrentUser() == null
                    user
                }
                .doOnNext { if (it != null) local.saveUser(it) { _, _ -> } }
        observable.standardSubscribeIO(subscriber)
    }

    override fun checkPhoneByUserId(subscriber: Subscriber<Int>, userId: Int, userPhone: String) {
        rest.checkPhoneByUserId(userId, userPhone).map { it.response }.standardSubscribeIO(subscriber)
    }

    override fun checkPhoneAuthAvailable(subscriber: Subscriber<Int>, authPhone: String) {
        rest.checkPhoneAuthAvailable(authPhone).map { it.response }.standardSubscribeIO(subscriber)
    }

    // Same user building and saving as confirmAuthCall, but the tokens come from verifying a code.
    override fun verifyPhoneCode(subscriber: Subscriber<User>, userId: Int, authPhone: String, code: String) {
        val observable = rest.verifyPhoneCode(userId, authPhone, code)
                .map {
                    val user = local.getUserById(userId)
                            ?: User().apply {
                                idAbon = userId
                                isComplete = true
                                setIsReceiveNotifications(true)
                            }
                    user.authPhone = authPhone
                    user.accessToken = it.accessToken
                    user.refreshToken = it.refreshToken
                    user.isCurrent = ProfileHelper.getCurrentUser() == null
                    user
                }
                .doOnNext { if (it != null) local.saveUser(it) { _, _ -> } }
        observable.standardSubscribeIO(subscriber)
    }

    override fun getCountUsers(): Int = local.getCountUsers()

    override fun getListPhonesByStat(subscriber: Subscriber<PhoneResponse>, login: String, password: String) {
        rest.getListPhones(login, password).map { it.response }.standardSubscribeIO(subscriber)
    }

    override fun getListPhonesByAddress(subscriber: Subscriber<PhoneResponse>, streetId: Int, house: String, flat: String) {
        rest.getListPhones(streetId, house, flat).map { it.response }.standardSubscribeIO(subscriber)
    }

    override fun hideSalesBanner(subscriber: Subscriber<Void>, userId: Int) {
        rest.hideSalesBanner(userId).standardSubscribeIO(subscriber)
    }

    // toBase returns a detached copy, so the result stays usable after use closes the Realm
    // instance.
    fun getUserById(userId: Int): User? = Realm.getDefaultInstance().use { this.where(UserRealm::class.java).equalTo("idAbon", userId).findFirst().toBase() }

    // Returns a detached copy of the first record flagged isCurrent, or null when none is.
    fun getCurrentUser(): User? = Realm.getDefaultInstance().use { this.where(UserRealm::class.java).equalTo("isCurrent", true).findFirst().toBase() }

    // After the server unlocks the user, the local copy is saved with isBlocked false; with no
    // local copy nothing is written.
    override fun unlockUserById(subscriber: Subscriber<Void>, userId: Int) {
        val observable = rest.unlockUserById(userId)
                .doOnNext {
                    getUserById(userId)?.run {
                        isBlocked = false
                        local.saveUser(this)
                    }
                }
        observable.standardSubscribeIO(subscriber)
    }

    // Served from local storage only; the read runs inside ioListen.
    override fun getServicesOfUser(subscriber: Subscriber<List<Service>>, userId: Int) {
        subscriber.ioListen{
            it.onComplete(local.getServicesOfUser(userId))
        }
    }

    // Only a response of 1 shows the banner; 0, 2 or any other value gives false.
    override fun isShowSaleBanner(subscriber: Subscriber<Boolean>, userId: Int, type: Int) {
        val observable = rest.isShowSaleBanner(userId, type)
                .map { it.response == 1 }
        observable.standardSubscribeIO(subscriber)
    }

    override fun setDeferPay(subscriber: Subscriber<Void>) {
        rest.setDeferPay().standardSubscribeIO(subscriber)
    }

    // Delivers the first user in the response; an empty list makes response[0] throw and the
    // stream fails.
    override fun getUserByContractNum(subscriber: Subscriber<User>, contractNumber: Int) {
        val observable = rest.getUserByContractNum(contractNumber)
                .map {
                    val resp = it.response
                    resp[0]
                }
        observable.standardSubscribeIO(subscriber)
    }

    // Uses the same lookup as getUserByContractNum and builds a Payment from the first user's
    // balance and the contract number.
    override fun getPaymentByContractNum(subscriber: Subscriber<Payment>, contractNumber: Int) {
        val observable = rest.getUserByContractNum(contractNumber)
                .map {
                    val user = it.response[0]
                    Payment().apply { initLK(user.balance, contractNumber) }
                }
        observable.standardSubscribeIO(subscriber)
    }

    override fun getListCacheMessage(subscriber: Subscriber<List<SupportMessage>>, userId: Int) {
        local.loadSupportMessages(subscriber, userId)
    }

    // Fetches messages after lastMessageId and stamps each with the current user's id, or 0 with
    // no current user; a null response becomes an empty list, and only a non-empty list is saved.
    override fun getListNewMessage(subscriber: Subscriber<List<SupportMessage>>, lastMessageId: Int) {
        val observable = rest.getListNewMessage(lastMessageId)
                .map {
                    val id = getCurrentUser()?.idAbon ?: 0
                    it.response?.apply { forEach { it.idAbon = (id) } } ?: ArrayList()
                }
                .doOnNext { if (it.isNotEmpty()) local.saveSupportMessages(it) }
        observable.standardSubscribeIO(subscriber)
    }

    // Same as getListNewMessage, but for messages before firstMessageId.
    override fun getListOldMessage(subscriber: Subscriber<List<SupportMessage>>, firstMessageId: Int) {
        val observable = rest.getListOldMessage(firstMessageId)
                .map {
                    val id = getCurrentUser()?.idAbon ?: 0
                    it.response?.apply { forEach { it.idAbon = (id) } } ?: ArrayList()
                }
                .doOnNext { if (it.isNotEmpty()) local.saveSupportMessages(it) }
        observable.standardSubscribeIO(subscriber)
    }

    // map is used only to stamp abonId = userId on every item, and its result is dropped. A null
    // response becomes an empty list, which is still saved, because this doOnNext has no emptiness
    // check.
    override fun getScheduledServices(subscriber: Subscriber<List<SupportService>>, userId: Int) {
        val observable = rest.getScheduledServices(userId)
                .map { it.response?.apply { map { it.abonId = userId } } ?: ArrayList() }
                .doOnNext { local.saveSupportServices(userId, it) }
        observable.standardSubscribeIO(subscriber)
    }

    // The cached subjects are used only when there are some and updateCache is false; otherwise
    // they are fetched and saved again.
    override fun getSupportSubjects(subscriber: Subscriber<List<Subject>>, updateCache: Boolean) {
        val subjects = local.getSubjects()
        if (subjects != null && subjects.isNotEmpty() && !updateCache) {
            subscriber.onComplete(subjects)
            return
        }
        val observable = rest.getSupportSubjects()
                .map { it.response }
                .doOnNext { local.saveSubjects(it) }
        observable.standardSubscribeIO(subscriber)
    }

    // Takes the first accident, if any, and stamps it with userId; with no accident, null is both
    // saved and delivered.
    override fun getAccidentInfo(subscriber: Subscriber<Crash>, userId: Int) {
        val observable = rest.getAccidentInfo()
                .map {
                    val crash = it.response?.getOrNull(0)
                    if (crash != null) crash.apply { abonId = userId } else null
                }
                .doOnNext { local.saveCrash(userId, it) }
        observable.standardSubscribeIO(subscriber)
    }

    // The locally cached sessions are read before the request is made.
    override fun getConversation(subscriber: Subscriber<List<SessionData>>, userId: Int) {
        val listSessionData = local.getListSessionData()
        val observable = rest.getConversation()
                .map {
                    val dates = listSessionData.map { it.cache(userId) }
                    // map's result is dropped, so only in-place effects of cache, ifNotContains
                    // and localize on the server items matter; the cached sessions are then
                    // appended after them, and with a null response only the cached ones are
                    // returned.
                    val arr = it.response?.apply { map { it.cache(userId).ifNotContains(listSessionData).localize() } }?.toMutableList()
                    arr?.apply{ addAll(dates) } ?: dates
                }
                .doOnNext { it?.run { local.saveSessionData(this) } }
        observable.standardSubscribeIO(subscriber)
    }

    override fun editService(subscriber: Subscriber<Void>, serviceId: Int, assignmentDate: Date, comment: String) {
        rest.editService(serviceId, assignmentDate, comment).standardSubscribeIO(subscriber)
    }

    override fun refuseService(subscriber: Subscriber<Void>, serviceId: Int) {
        rest.refuseService(serviceId).standardSubscribeIO(subscriber)
    }

    override fun saveRatingProblem(subscriber: Subscriber<Void>, problemId: Int, rating: Int, comment: String) {
        rest.saveRatingProblem(problemId, rating, comment).standardSubscribeIO(subscriber)
    }

    override fun getSessionDataById(id: Int): SessionData? = local.getSessionDataById(id)

    override fun saveSessionData(data: SessionData) { local.saveSessionData(data) }

    // Dates that are null are dropped.
    override fun getServiceFreeDate(subscriber: Subscriber<List<String>>, serviceId: Int) {
        val observable = rest.getServiceFreeDate(serviceId)
                .map { it.response.mapNotNull { it.date } }
        observable.standardSubscribeIO(subscriber)
    }

    override fun saveVkProfile(subscriber: Subscriber<Void>, profile: VkProfileRest) {
        rest.saveVkProfile(profile).standardSubscribeIO(subscriber)
    }

    // Only the string 1 counts as success; any other response gives false.
    override fun createSalesTicket(subscriber: Subscriber<Boolean>, userId: Int, authPhone: String) {
        val observable = rest.createSalesTicket(userId, authPhone)
                .map { it.response == "1" }
        observable.standardSubscribeIO(subscriber)
    }

    override fun checkSessionStateBySubjectId(subscriber: Subscriber<SessionData>, userId: Int, subjectId: Int) {
        val observable = rest.checkSessionStateBySubjectId(userId, subjectId)
                .map { it.response }
        observable.standardSubscribeIO(subscriber)
    }

    override fun checkSessionStateByProblemId(subscriber: Subscriber<SessionData>, problemId: Int) {
        val observable = rest.checkSessionStateByProblemId(problemId)
                .map { it.response }
        observable.standardSubscribeIO(subscriber)
    }

    // Messages are localized into a mutable list, and MessagesSaver runs on each emitted list
    // before it is delivered.
    override fun getMessages(subscriber: Subscriber<List<ChatMessage>>, problemId: Int, chatId: String) {
        val observable = rest.getMessages(problemId, chatId)
                .map { it.response.map { it.localize() }.toMutableList() }
                .doOnNext(MessagesSaver(this, problemId, chatId))
        observable.standardSubscribeIO(subscriber)
    }

    // Each service is localized and passed through find, stamped with userId, and written to Realm
    // with copyToRealmOrUpdate before it is delivered.
    override fun getListOfUserServices(subscriber: Subscriber<List<Service>>, userId: Int) {
        val observable = rest.getListOfUserServices()
                .map { it.response.map { it.localize().find() } }
                .doOnNext { services ->
                    services.forEach { it.idAbon = userId }
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction { it.copyToRealmOrUpdate(services.toRealmService()) }
                    }
                }
        observable.standardSubscribeIO(subscriber)
    }


    // Bridge object that the banner page's script calls; it turns parsed markup or errors into
    // subscriber callbacks on the Handler's thread, then runs onDone.
    private class JSIBanner(private val subscriber: Subscriber<Banner>, private val handler: Handler) {

        var onDone: (() -> Unit)? = null

        /**
         * Called from JavaScript on a WebView background thread, which is why the results are
         * posted to the handler.
         */
        @JavascriptInterface
        fun processHTML(html: String?) {
            // Group 1 is the first href and group 2 the following img src; for <a href="/go"><img
            // src="/b.png"></a> the banner is ("/go", "/b.png"). Since . does not match line
            // breaks, the link, image and closing tag must sit on one line.
            val matcher = Pattern.compile("<a href=\"([^\"]*).*<img src=\"([^\"]*).*</a>").matcher(html)
            if (matcher.find()) {
                handler.post {
                    val banner = Banner(matcher.group(1), matcher.group(2))
                    // Caches the banner under GR_BANNER_KEY, so later loadBanner calls skip the
                    // WebView.
                    RAMStorage.put(GR_BANNER_KEY, banner)
                    subscriber.onComplete(banner)
                    onDone?.invoke()
                }
            } else onError(Exception("Banner not found"))
        }

        /**
         * Posts the failure to the handler and then runs onDone, so the WebView is also destroyed
         * on the error path.
         */
        fun onError(e: Throwable) {
            handler.post { subscriber.onError(e); onDone?.invoke() }
        }

        companion object {
            /**
             * Key shared by the RAMStorage lookup in loadBanner and the store in processHTML.
             */
            const val GR_BANNER_KEY = "ADV_BANNER_IN_GR"
        }
    }

}
