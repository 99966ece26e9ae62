/*
 * Converts between network or domain models (News, Town, Street, User, Service, Pay, SessionData,
 * Subject, SupportMessage, ChatMessage, MapPoint, SupportService, Crash) and their Realm
 * counterparts, in both directions for most types. Each single-object mapper is a
 * nullable-receiver extension that returns null for a null receiver; otherwise it builds a fresh
 * target object and copies fields inside apply, using this@name to reach the source. Most toRealm
 * mappers replace null strings with "" and null dates with 0L epoch millis, and the reverse
 * mappers turn those millis back into Date. Collection helpers call the single mappers per element
 * and return null only for a null collection.
 */
package info.zalvirex.mobile.data

import info.zalvirex.mobile.data.model.dto.DTOChatMessage
import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm
import info.zalvirex.mobile.data.model.realm.CrashRealm
import info.zalvirex.mobile.data.model.realm.MapPointRealm
import info.zalvirex.mobile.data.model.realm.NewsRealm
import info.zalvirex.mobile.data.model.realm.PayRealm
import info.zalvirex.mobile.data.model.realm.ServiceRealm
import info.zalvirex.mobile.data.model.realm.SupportServiceRealm
import info.zalvirex.mobile.data.model.realm.SessionDataRealm
import info.zalvirex.mobile.data.model.realm.StreetRealm
import info.zalvirex.mobile.data.model.realm.SubjectRealm
import info.zalvirex.mobile.data.model.realm.SupportMessageRealm
import info.zalvirex.mobile.data.model.realm.TownRealm
import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Pay
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.refactor.model.SupportService

import io.realm.RealmList

import java.util.ArrayList
import java.util.Date

/**
 * A stored date is always wrapped in Date, so a stored 0L comes back as the epoch date rather than
 * null, unlike the Pay and ChatMessage mappers below.
 */
fun NewsRealm?.toBase(): News? {
    this ?: return null
    return News().apply {
        this.id = this@toBase.id
        this.title = this@toBase.title
        this.preview = this@toBase.preview
        this.bigPreview = this@toBase.bigPreview
        this.date = Date(this@toBase.date)
        this.content = this@toBase.content
        this.author = this@toBase.author
        this.url = this@toBase.url
        this.numComments = this@toBase.numComments
        this.isAdv = this@toBase.isAdv
        this.type = this@toBase.type
    }
}

/**
 * Null strings become "" and a null date becomes 0L, so NewsRealm never receives a null for these
 * fields.
 */
fun News?.toRealm(): NewsRealm? {
    this ?: return null

    return NewsRealm().apply {
        this.id = this@toRealm.id
        this.title = this@toRealm.title ?: ""
        this.preview = this@toRealm.preview ?: ""
        // Inside apply, this.preview is the NewsRealm field set on the line above, already
        // defaulted to "". This line must therefore stay after the preview assignment. Example:
        // bigPreview null and preview "abc" gives "abc"; both null gives "".
        this.bigPreview = this@toRealm.bigPreview ?: this.preview
        this.date = this@toRealm.date?.time ?: 0L
        this.content = this@toRealm.content ?: ""
        this.author = this@toRealm.author ?: ""
        this.url = this@toRealm.url ?: ""
        this.numComments = this@toRealm.numComments
        this.isAdv = this@toRealm.isAdv
        this.type = this@toRealm.type
    }
}

/**
 * The element type is non-null, so each toRealm call takes the non-null branch and builds a
 * NewsRealm. An empty collection yields an empty RealmList, and input order is kept.
 */
fun Collection<News>?.toRealm(): RealmList<NewsRealm>? {
    this ?: return null

    return this.fold(RealmList(), { acc, userRealm ->
        acc.add(userRealm.toRealm())
        acc
    })
}

/**
 * Coordinates are copied as they are; only the string fields get "" defaults.
 */
fun Town?.toRealm(): TownRealm? {
    this ?: return null

    return TownRealm().apply {
        this.id = this@toRealm.id
        this.name = this@toRealm.name ?: ""
        this.supportPhone = this@toRealm.supportPhone ?: ""
        this.capName = this@toRealm.capName ?: ""
        this.latitude = this@toRealm.latitude
        this.longitude = this@toRealm.longitude
    }
}

/**
 * Same fold pattern as the News list mapper, with a distinct name. An empty input gives an empty
 * RealmList.
 */
fun Collection<Town>?.toRealmTown(): RealmList<TownRealm>? {
    this ?: return null

    return this.fold(RealmList(), { acc, town ->
        acc.add(town.toRealm())
        acc
    })
}

/**
 * Null name or capName from storage become "", so callers of Street always see non-null strings
 * for these two fields.
 */
fun StreetRealm?.toBase(): Street? {
    this ?: return null

    return Street().apply {
        this.id = this@toBase.id
        this.townId = this@toBase.townId
        this.name = this@toBase.name ?: ""
        this.capName = this@toBase.capName ?: ""
    }
}

fun Street?.toRealm(): StreetRealm? {
    this ?: return null

    return StreetRealm().apply {
        this.id = this@toRealm.id
        this.townId = this@toRealm.townId
        this.name = this@toRealm.name ?: ""
        this.capName = this@toRealm.capName ?: ""
    }
}

/**
 * Builds a RealmList in input order, one StreetRealm per Street.
 */
fun Collection<Street>?.toRealmStreet(): RealmList<StreetRealm>? {
    this ?: return null

    return this.fold(RealmList(), { acc, street ->
        acc.add(street.toRealm())
        acc
    })
}

/**
 * Every nullable string except email is replaced by "", while email is passed through as it is.
 * Tokens are copied as well, so the Realm object carries access and refresh tokens alongside the
 * profile.
 */
fun User?.toRealm(): UserRealm? {
    this ?: return null

    return UserRealm().apply {
        this.idAbon = this@toRealm.idAbon
        this.isCurrent = this@toRealm.isCurrent
        this.isGeneralAccount = this@toRealm.isGeneralAccount
        this.authPhone = this@toRealm.authPhone ?: ""
        this.clientName = this@toRealm.clientName ?: ""
        this.idTown = this@toRealm.idTown
        this.townName = this@toRealm.townName ?: ""
        this.idStreet = this@toRealm.idStreet
        this.streetName = this@toRealm.streetName ?: ""
        this.idHouse = this@toRealm.idHouse
        this.houseNum = this@toRealm.houseNum ?: ""
        this.flat = this@toRealm.flat ?: ""
        this.dogNum = this@toRealm.dogNum
        this.balance = this@toRealm.balance
        this.recommendedPay = this@toRealm.recommendedPay
        this.paySumByDate = this@toRealm.paySumByDate
        this.isDeferAvailable = this@toRealm.isDeferAvailable
        this.isBlocked = this@toRealm.isBlocked
        this.isComplete = this@toRealm.isComplete
        this.shortName = this@toRealm.shortName ?: ""
        this.supportPhone = this@toRealm.supportPhone ?: ""
        // The notification flag is written through its setter method instead of property syntax,
        // matching how UserRealm exposes it.
        this.setIsReceiveNotifications(this@toRealm.isReceiveNotifications)
        this.paymentDelayBegin = this@toRealm.paymentDelayBegin
        this.paymentDelayEnd = this@toRealm.paymentDelayEnd
        this.accessToken = this@toRealm.accessToken ?: ""
        this.refreshToken = this@toRealm.refreshToken ?: ""
        this.email = this@toRealm.email
    }
}

/**
 * Unlike User.toRealm, this direction copies every field with no defaults, so whatever strings the
 * stored object holds reach User unchanged.
 */
fun UserRealm?.toBase(): User? {
    this ?: return null

    return User().apply {
        this.idAbon = this@toBase.idAbon
        this.isCurrent = this@toBase.isCurrent
        this.isGeneralAccount = this@toBase.isGeneralAccount
        this.authPhone = this@toBase.authPhone
        this.clientName = this@toBase.clientName
        this.idTown = this@toBase.idTown
        this.townName = this@toBase.townName
        this.idStreet = this@toBase.idStreet
        this.streetName = this@toBase.streetName
        this.idHouse = this@toBase.idHouse
        this.houseNum = this@toBase.houseNum
        this.flat = this@toBase.flat
        this.dogNum = this@toBase.dogNum
        this.balance = this@toBase.balance
        this.recommendedPay = this@toBase.recommendedPay
        this.paySumByDate = this@toBase.paySumByDate
        this.isDeferAvailable = this@toBase.isDeferAvailable
        this.isBlocked = this@toBase.isBlocked
        this.isComplete = this@toBase.isComplete
        this.shortName = this@toBase.shortName
        this.supportPhone = this@toBase.supportPhone
        this.setIsReceiveNotifications(this@toBase.isReceiveNotifications)
        this.paymentDelayBegin = this@toBase.paymentDelayBegin
        this.paymentDelayEnd = this@toBase.paymentDelayEnd
        this.accessToken = this@toBase.accessToken
        this.refreshToken = this@toBase.refreshToken
        this.email = this@toBase.email
    }
}

/**
 * Null titles and tariff name become "" when read from storage. The reverse mapper below copies
 * them without defaults.
 */
fun ServiceRealm?.toBase(): Service? {
    this ?: return null

    return Service().apply {
        this.idAbon = this@toBase.idAbon
        this.serviceId = this@toBase.serviceId
        this.serviceTitle = this@toBase.serviceTitle ?: ""
        this.statusTitle = this@toBase.statusTitle ?: ""
        this.tariffName = this@toBase.tariffName ?: ""
        this.money = this@toBase.money
        this.dogNum = this@toBase.dogNum
        this.idStatus = this@toBase.idStatus
    }
}

/**
 * Elements that map to null are skipped, so the result can be shorter than the input, though every
 * element here is non-null.
 */
fun Collection<ServiceRealm>?.toBaseService(): List<Service>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, serviceRealm ->
        val s = serviceRealm.toBase()
        if (s != null)
            acc.add(s)
        acc
    })
}

fun Service?.toRealm(): ServiceRealm? {
    this ?: return null

    return ServiceRealm().apply {
        this.idAbon = this@toRealm.idAbon
        this.serviceId = this@toRealm.serviceId
        this.serviceTitle = this@toRealm.serviceTitle
        this.statusTitle = this@toRealm.statusTitle
        this.tariffName = this@toRealm.tariffName
        this.money = this@toRealm.money
        this.dogNum = this@toRealm.dogNum
        this.idStatus = this@toRealm.idStatus
    }
}

/**
 * mapNotNull drops any null results; an empty input gives an empty list.
 */
fun Collection<Service>?.toRealmService(): List<ServiceRealm>? {
    this ?: return null

    return this.mapNotNull { it.toRealm() }
}

/**
 * Only a positive date becomes a Date. Example: 0L or -5L gives null, 1000L gives a Date one
 * second after the epoch.
 */
fun PayRealm?.toBase(): Pay? {
    this ?: return null

    return Pay().apply {
        this.id = this@toBase.id
        this.date = if (this@toBase.date > 0L) Date(this@toBase.date) else null
        this.idAbon = this@toBase.idAbon
        this.payedIdAbon = this@toBase.payedIdAbon
        this.clientName = this@toBase.clientName ?: ""
        this.money = this@toBase.money
        this.page = this@toBase.page
    }
}

/**
 * Collects non-null Pay results in input order; the lambda parameter name is reused from the
 * Service mapper.
 */
fun Collection<PayRealm>?.toBasePay(): List<Pay>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, serviceRealm ->
        val p = serviceRealm.toBase()
        if (p != null)
            acc.add(p)
        acc
    })
}

/**
 * A null date is stored as 0L and null strings as "", so a session saved without a date reads back
 * later through toBase as the epoch date.
 */
fun SessionData?.toRealm(): SessionDataRealm? {
    this ?: return null

    return SessionDataRealm().apply {
        this.id = this@toRealm.id
        this.themeRoom = this@toRealm.themeRoom ?: ""
        this.abonId = this@toRealm.abonId
        this.date = this@toRealm.date?.time ?: 0L
        this.status = this@toRealm.status
        this.statusLabel = this@toRealm.statusLabel ?: ""
        this.chatId = this@toRealm.chatId ?: ""
        this.isChanged = this@toRealm.isChanged
        this.subjectId = this@toRealm.subjectId
        this.lastMessage = this@toRealm.lastMessage ?: ""
        this.isBotInChat = this@toRealm.isBotInChat
        this.isHistoryLoaded = this@toRealm.isHistoryLoaded
        this.isUpdateRatingAvailable = this@toRealm.isUpdateRatingAvailable
        this.rating = this@toRealm.rating
        this.queueType = this@toRealm.queueType
    }
}

/**
 * id and chatId go through the SessionData constructor, with chatId defaulted to ""; the remaining
 * fields are set afterwards. The date is always wrapped, so 0L becomes the epoch date, not null.
 */
fun SessionDataRealm?.toBase(): SessionData? {
    this ?: return null

    return SessionData(this@toBase.id, this@toBase.chatId ?: "").apply {
        this.themeRoom = this@toBase.themeRoom ?: ""
        this.abonId = this@toBase.abonId
        this.date = Date(this@toBase.date)
        this.status = this@toBase.status
        this.statusLabel = this@toBase.statusLabel ?: ""
        this.isChanged = this@toBase.isChanged
        this.subjectId = this@toBase.subjectId
        this.lastMessage = this@toBase.lastMessage ?: ""
        this.isBotInChat = this@toBase.isBotInChat
        this.isHistoryLoaded = this@toBase.isHistoryLoaded
        this.isUpdateRatingAvailable = this@toBase.isUpdateRatingAvailable
        this.rating = this@toBase.rating
        this.queueType = this@toBase.queueType
    }
}

/**
 * Converts sessions for storage, dropping any element whose mapping returns null.
 */
fun Collection<SessionData>?.toRealmSessionData(): List<SessionDataRealm>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, serviceRealm ->
        val s = serviceRealm.toRealm()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * Reverse of the list above, keeping input order and skipping null results.
 */
fun Collection<SessionDataRealm>?.toBaseSessionData(): List<SessionData>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, serviceRealm ->
        val s = serviceRealm.toBase()

        if (s != null)
            acc.add(s)

        acc
    })
}

/**
 * Only id and name exist on Subject; name is copied without a default.
 */
fun SubjectRealm?.toBase(): Subject? {
    this ?: return null

    return Subject().apply {
        this.id = this@toBase.id
        this.name = this@toBase.name
    }
}

fun Collection<SubjectRealm>?.toBaseSubject(): List<Subject>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, serviceRealm ->
        val s = serviceRealm.toBase()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * Despite sharing the name toBase with the SubjectRealm mapper, this one builds a SubjectRealm.
 * Kotlin picks between the two by receiver type.
 */
fun Subject?.toBase(): SubjectRealm? {
    this ?: return null

    return SubjectRealm().apply {
        this.id = this@toBase.id
        this.name = this@toBase.name
    }
}

/**
 * Calls the Subject receiver of toBase, so the list holds SubjectRealm objects.
 */
fun Collection<Subject>?.toRealmSubject(): List<SubjectRealm>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, subject ->
        val s = subject.toBase()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * A null message becomes "" and a null date becomes 0L.
 */
fun SupportMessage?.toRealm(): SupportMessageRealm? {
    this ?: return null

    return SupportMessageRealm().apply {
        this.idAbon = this@toRealm.idAbon
        this.idMessage = this@toRealm.idMessage
        this.messageType = this@toRealm.messageType
        this.message = this@toRealm.message ?: ""
        this.date = this@toRealm.date?.time ?: 0L
    }
}

fun Collection<SupportMessage>?.toRealmSupportMessages(): List<SupportMessageRealm>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, support ->
        val s = support.toRealm()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * Any nonzero date, negative ones included, becomes a Date; only 0L maps back to null. This
 * reverses the 0L that toRealm writes for a missing date. Example: 0L gives null, -1L gives a Date
 * just before the epoch.
 */
fun SupportMessageRealm?.toBase(): SupportMessage? {
    this ?: return null

    return SupportMessage().apply {
        this.idAbon = this@toBase.idAbon
        this.idMessage = this@toBase.idMessage
        this.messageType = this@toBase.messageType
        this.message = this@toBase.message ?: ""
        this.date = if (this@toBase.date != 0L) Date(this@toBase.date) else null
    }
}

/**
 * Keeps input order and skips null results.
 */
fun Collection<SupportMessageRealm>?.toBaseSupportMessages(): List<SupportMessage>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, support ->
        val s = support.toBase()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * Same field mapping as the ChatMessageRealm version below. A date or currentDate of 0L or less
 * becomes null. isBotForm on the source maps to botForm on ChatMessage.
 */
fun DTOChatMessage?.toBase(): ChatMessage? {
    this ?: return null

    return ChatMessage().apply {
        this.oracleId = this@toBase.oracleId
        this.abonId = this@toBase.abonId
        this.from = this@toBase.from
        this.hint = this@toBase.hint
        this.xmppId = this@toBase.xmppId
        this.date = if (this@toBase.date > 0L) Date(this@toBase.date) else null
        this.currentDate = if (this@toBase.currentDate > 0L) Date(this@toBase.currentDate) else null
        this.problemId = this@toBase.problemId
        this.status = this@toBase.status
        this.chatId = this@toBase.chatId
        this.login = this@toBase.login
        this.json = this@toBase.json
        this.sourceContent = this@toBase.sourceContent
        this.textContent = this@toBase.textContent
        this.botForm = this@toBase.isBotForm
        this.type = this@toBase.type
    }
}

/**
 * Body matches the DTOChatMessage mapper field for field, so a change to one should usually be
 * made in both.
 */
fun ChatMessageRealm?.toBase(): ChatMessage? {
    this ?: return null

    return ChatMessage().apply {
        this.oracleId = this@toBase.oracleId
        this.abonId = this@toBase.abonId
        this.from = this@toBase.from
        this.hint = this@toBase.hint
        this.xmppId = this@toBase.xmppId
        this.date = if (this@toBase.date > 0L) Date(this@toBase.date) else null
        this.currentDate = if (this@toBase.currentDate > 0L) Date(this@toBase.currentDate) else null
        this.problemId = this@toBase.problemId
        this.status = this@toBase.status
        this.chatId = this@toBase.chatId
        this.login = this@toBase.login
        this.json = this@toBase.json
        this.sourceContent = this@toBase.sourceContent
        this.textContent = this@toBase.textContent
        this.botForm = this@toBase.isBotForm
        this.type = this@toBase.type
    }
}

/**
 * Builds ChatMessage objects from stored messages in their stored order, skipping nulls.
 */
fun Collection<ChatMessageRealm>?.toBaseChatMessages(): List<ChatMessage>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, support ->
        val s = support.toBase()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * A missing json becomes "{}" rather than "", so stored rows always hold a JSON object literal.
 * Other strings default to "" and null dates to 0L, and toBase turns those 0L values back into
 * null.
 */
fun ChatMessage?.toRealm(): ChatMessageRealm? {
    this ?: return null

    return ChatMessageRealm().apply {
        this.oracleId = this@toRealm.oracleId
        this.abonId = this@toRealm.abonId
        this.from = this@toRealm.from ?: ""
        this.hint = this@toRealm.hint ?: ""
        this.xmppId = this@toRealm.xmppId ?: ""
        this.date = this@toRealm.date?.time ?: 0L
        this.currentDate = this@toRealm.currentDate?.time ?: 0L
        this.problemId = this@toRealm.problemId
        this.status = this@toRealm.status
        this.chatId = this@toRealm.chatId ?: ""
        this.login = this@toRealm.login ?: ""
        this.json = this@toRealm.json ?: "{}"
        this.sourceContent = this@toRealm.sourceContent ?: ""
        this.textContent = this@toRealm.textContent ?: ""
        this.isBotForm = this@toRealm.botForm
        this.type = this@toRealm.type
    }
}

/**
 * Converts messages for storage in input order, skipping null results.
 */
fun Collection<ChatMessage>?.toRealmChatMessages(): List<ChatMessageRealm>? {
    this ?: return null

    return this.fold(ArrayList(), { acc, support ->
        val s = support.toRealm()
        if (s != null)
            acc.add(s)
        acc
    })
}

/**
 * townId and isNeedToShow are written through setter calls. MapPointRealm.toBase does not copy
 * these two fields back, so a MapPoint read from storage holds whatever MapPoint() starts with for
 * them.
 */
fun MapPoint?.toRealm(): MapPointRealm? {
    this ?: return null

    return MapPointRealm().apply {
        this.id = this@toRealm.id
        this.pageTitle = this@toRealm.pageTitle
        this.latitude = this@toRealm.latitude
        this.longitude = this@toRealm.longitude
        this.commission = this@toRealm.commission
        this.timeWork = this@toRealm.timeWork
        this.isEnabled = this@toRealm.isEnabled
        this.typePay = this@toRealm.typePay
        this.typePayName = this@toRealm.typePayName
        setTownId(this@toRealm.townId)
        setIsNeedToShow(this@toRealm.isNeedToShow)
    }
}

/**
 * Copies every field except townId and isNeedToShow; strings are passed through with no defaults.
 */
fun MapPointRealm?.toBase(): MapPoint? {
    this ?: return null

    return MapPoint().apply {
        this.id = this@toBase.id
        this.pageTitle = this@toBase.pageTitle
        this.latitude = this@toBase.latitude
        this.longitude = this@toBase.longitude
        this.commission = this@toBase.commission
        this.timeWork = this@toBase.timeWork
        this.typePay = this@toBase.typePay
        this.typePayName = this@toBase.typePayName
        this.isEnabled = this@toBase.isEnabled
    }
}

/**
 * Unlike the other list mappers, the receiver here is non-null, so callers must pass a collection.
 * The result is never null.
 */
fun Collection<MapPointRealm>.toBaseMapPoints(): List<MapPoint> = this.mapNotNull { it.toBase() }

/**
 * Returns null only for a null collection; otherwise there is one MapPointRealm per element.
 */
fun Collection<MapPoint>?.toRealmMapPoints(): List<MapPointRealm>? {
    this ?: return null

    return this.mapNotNull { it.toRealm() }
}

/**
 * There is only a storage direction for this type. abonId goes through a setter, and a null date
 * becomes 0L.
 */
fun SupportService?.toRealm(): SupportServiceRealm? {
    this ?: return null

    return SupportServiceRealm().apply {
        this.id = this@toRealm.id
        setAbonId(this@toRealm.abonId)
        this.date = this@toRealm.date?.time ?: 0L
        this.comment = this@toRealm.comment ?: ""
        this.theme = this@toRealm.theme
    }
}

/**
 * Crash is only written to storage; null hour and message become "", and the crash flag is set
 * through its setter.
 */
fun Crash?.toRealm(): CrashRealm? {
    this ?: return null

    return CrashRealm().apply {
        this.abonId = this@toRealm.abonId
        setIsCrash(this@toRealm.isCrash)
        this.eleminateHour = this@toRealm.eleminateHour ?: ""
        this.message = this@toRealm.message ?: ""
    }
}
