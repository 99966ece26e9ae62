/*
 * Groups session-state checks by problem or subject, user service lists, chat messages and
 * sales-ticket creation; every call delivers its result asynchronously through an RxJava
 * Subscriber and returns nothing itself.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.refactor.model.Service
import rx.Subscriber

interface IMiscDomain {

    fun checkSessionStateByProblemId(subscriber: Subscriber<SessionData>, problemId: Int)

    fun checkSessionStateBySubjectId(subscriber: Subscriber<SessionData>, userId: Int, subjectId: Int)


    fun getListOfUserServices(subscriber: Subscriber<List<Service>>, userId: Int)


    fun getMessages(subscriber: Subscriber<List<ChatMessage>>, problemId: Int , chatId: String)

    fun createSalesTicket(subscriber: Subscriber<Boolean>, userId: Int, authPhone: String)
}
