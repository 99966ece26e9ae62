/*
 * Reconciles fetched chat sessions with the current local list. Each fetched session is matched by
 * id, or compared against a blank SessionData when absent, then changed in place. The same list is
 * returned, or null if the response has none.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import android.text.TextUtils

import info.zalvirex.mobile.chat.utils.ChatUtils
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.rest.BaseResponseArray

import org.json.JSONException

import rx.functions.Func1

// localData - актуальный список чатов
internal class ConversationMapper(private val localData: List<SessionData>, private val userId: Int) : Func1<BaseResponseArray<SessionData>, List<SessionData>?> {
    override fun call(baseResponse: BaseResponseArray<SessionData>): List<SessionData>? {
        val res = baseResponse.response?.onEach { data ->
            //текущее состояние сессии чата
            val actualData = localData.firstOrNull { actualData -> actualData.id == data.id } ?: SessionData(data.id, data.chatId)

            data.abonId = userId
            // A change from local status 0 to fetched status 1 forces the history to be reloaded.
            if (actualData.status == 0 && data.status == 1) data.isHistoryLoaded = false

            // History is also marked unloaded when the fetched chat id differs from the local one,
            // or is empty while the local one is not.
            if (!TextUtils.isEmpty(data.chatId)) {
                if (data.chatId != actualData.chatId) {
                    data.isHistoryLoaded = false
                }
            } else if (!TextUtils.isEmpty(actualData.chatId)) {
                data.isHistoryLoaded = false
            }

            if (data.status == 1) data.isChanged = false

            // для queueType == 1 оставляем локальный рейтинг
            val tmp_rating = data.rating
            // Example: local queueType 1 with local rating 5 and fetched rating 3 keeps 5; any
            // other queueType restores 3.
            data.rating = actualData.rating
            if (actualData.queueType != 1) {
                data.rating = tmp_rating
            }
            // A non-empty attachment array rebuilds the text from its first entry; otherwise, or
            // on a JSON error, the text is kept.
            data.lastMessage = data.lastMessage.let {
                val links = ChatUtils.getLinks(it)
                try {
                    val arr = links.getJSONArray("attachment")
                    if (arr.length() != 0) {
                        val `object` = arr.getJSONObject(0)
                        return@let ChatUtils.getLastMess(it, `object`)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                it
            }
        }
        return res
    }
}
