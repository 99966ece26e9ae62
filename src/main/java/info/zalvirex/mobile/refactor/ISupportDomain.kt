/*
 * Declares support requests for subjects, free dates, scheduled services, accident info and
 * conversations, plus service edits and ratings, all answered through RxJava Subscribers;
 * getSupportSubjects defaults updateCache to false.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportService
import java.util.Date
import rx.Subscriber

interface ISupportDomain {

    fun getSupportSubjects(subscriber: Subscriber<List<Subject>>, updateCache: Boolean = false)


    fun getServiceFreeDate(subscriber: Subscriber<List<String>>, serviceId: Int)

    fun getScheduledServices(subscriber: Subscriber<List<SupportService>>, userId: Int)


    fun getAccidentInfo(subscriber: Subscriber<Crash>, userId: Int)


    fun getConversation(subscriber: Subscriber<List<SessionData>>, userId: Int)


    fun refuseService(subscriber: Subscriber<Void>, serviceId: Int)

    fun editService(subscriber: Subscriber<Void>, serviceId: Int, assignmentDate: Date, comment: String)

    fun saveRatingProblem(subscriber: Subscriber<Void>, problemId: Int, rating: Int, comment: String)


    /**
     * Returns directly, not through a Subscriber, and the nullable type means callers must handle
     * a missing SessionData.
     */
    fun getSessionDataById(id: Int): SessionData?

    fun saveSessionData(data: SessionData)

}
