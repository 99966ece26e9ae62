/*
 * Each SupportMessage list arrives on the Subscriber; the new and old loads take a boundary
 * message id that defaults to 0, and the cache load takes a user id.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.refactor.model.SupportMessage
import rx.Subscriber

/**
 * Интерфейс обработки запросов по сообщениям чата.
 */

interface IMessagesDomain {

    fun getListNewMessage(subscriber: Subscriber<List<SupportMessage>>, lastMessageId: Int = 0)

    fun getListOldMessage(subscriber: Subscriber<List<SupportMessage>>, firstMessageId: Int = 0)

    fun getListCacheMessage(subscriber: Subscriber<List<SupportMessage>>, userId: Int)

}
