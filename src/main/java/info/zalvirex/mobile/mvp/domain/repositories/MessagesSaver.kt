/*
 * Rx side-effect step that stores fetched chat messages for one problem and chat. First, in one
 * transaction, it deletes the current user's messages for the same problem that belong to other
 * chats, keeping those with the in-queue or prepare status. Then it stamps each message with the
 * problem id and user id, lowercases the logins of left-type messages, and saves the list through
 * the repository's local store.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.realm.ChatMessageRealm
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.framework.Utils
import info.zalvirex.mobile.profile.ProfileHelper

import rx.functions.Action1

import java.util.Locale

internal class MessagesSaver(private val repository: MiscRepository, private val problemId: Int, private val chatId: String) : Action1<MutableList<ChatMessage>> {
        override fun call(messages: MutableList<ChatMessage>)  {
            // With no current user this throws before anything is deleted or saved.
            val currentUser = ProfileHelper.getCurrentUser() ?: throw IllegalStateException()

            // удаляем сообщения других чатов этой проблемы, кроме статусов 0 и 1
            Utils.executeTransaction { realm ->
                realm.where(ChatMessageRealm::class.java)
                        .equalTo("abonId", currentUser.idAbon)
                        .equalTo("problemId", problemId)
                        .notEqualTo("chatId", chatId)
                        .notEqualTo("status", ChatMessageRealm.STATUS_IN_QUEUE)
                        .notEqualTo("status", ChatMessageRealm.STATUS_PREPARE)
                        .findAll()
                        .deleteAllFromRealm()
            }

            // Save fetched data
            for (message in messages) {
                message.problemId = problemId
                message.abonId = currentUser.idAbon

                val login = message.login
                // Only type 2 messages get lowercase logins; lowercase uses the default locale.
                if (message.type == ChatMessageRealm.TYPE_LEFT && login != null) {
                    message.login = login.lowercase(Locale.getDefault())
                }
            }
            repository.local.saveChatMessages(messages)
        }
    }
