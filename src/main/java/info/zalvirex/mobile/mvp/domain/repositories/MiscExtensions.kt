package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.chat.utils.ChatUtils
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.realm.ServiceRealm
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.AvdNewsList
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.refactor.model.Service

import io.realm.Realm

/**
 * The page of news for the list (NewsResponseMapper, NewsListMapper), kept in the local store too,
 * where loadNewsById looks a news item up when it is opened.
 */
fun BaseResponse<AvdNewsList>.localize(): BaseResponse<List<News>> = BaseResponse<List<News>>().apply {
    response = NewsListMapper.call(NewsResponseMapper.call(this@localize))
    MiscLocalStorage().saveNews(response)
}

/**
 * Marks the session as one of the account userId; a session that already has an account keeps it.
 */
fun SessionData.cache(userId: Int): SessionData = apply { if (abonId == 0) abonId = userId }

/**
 * The merge rule of the support list: a session the local list lacks is taken as the server sent
 * it; otherwise the local one is brought up to date from it and returned (it is saved after the
 * server ones, so it is the row that stays). The device's own flags are kept, but the history
 * must be loaded again when the chat changed or the status went from 0 to 1; a rating still
 * queued for sending (queueType 1) stays; status 1 clears the changed mark.
 */
fun SessionData.ifNotContains(local: List<SessionData>): SessionData {
    val old = local.firstOrNull { it.id == id } ?: return this
    if (old.status == 0 && status == 1 || (old.chatId ?: "") != (chatId ?: "")) old.isHistoryLoaded = false
    if (status == 1) old.isChanged = false
    if (old.queueType != 1) old.rating = rating
    old.themeRoom = themeRoom
    old.date = date
    old.status = status
    old.statusLabel = statusLabel
    old.chatId = chatId
    old.subjectId = subjectId
    old.lastMessage = lastMessage
    old.isUpdateRatingAvailable = isUpdateRatingAvailable
    return old
}

/**
 * The preview of the last message as the list shows it: a message with an attachment link reads
 * as its text without the link, or as the kind of attachment ("Изображение"...).
 */
fun SessionData.localize(): SessionData = apply {
    ChatUtils.getLinks(lastMessage).optJSONArray("attachment")?.optJSONObject(0)
            ?.let { lastMessage = ChatUtils.getLastMess(lastMessage, it) }
}

/**
 * A message of the history as the chat shows it: a text that is a bot form marks it as one, as
 * DTOChatMessage.setSourceContent does for the messages that come over XMPP.
 */
fun ChatMessage.localize(): ChatMessage = apply { if (sourceContent?.startsWith("<form") == true) botForm = true }

/**
 * Gson writes a JSON null into the non-null texts; they become "" as ServiceRealm.toBase gives
 * them back.
 */
fun Service.localize(): Service = apply {
    serviceTitle = serviceTitle.orEmpty()
    statusTitle = statusTitle.orEmpty()
    tariffName = tariffName.orEmpty()
}

/**
 * The stored services of the service's contract make way for the fetched ones: ServiceRealm has no
 * primary key, so the save that follows would otherwise add a second row per service and keep
 * the ones the contract no longer has.
 */
fun Service.find(): Service = apply {
    Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { it.where(ServiceRealm::class.java).equalTo("dogNum", dogNum).findAll().deleteAllFromRealm() }
    }
}
