/*
 * Stores and reads local Realm copies of news, towns, users, session data, subjects, support
 * messages and services, crashes and chat messages. It converts between plain models and Realm
 * objects with the toRealm and toBase converters. Each method opens the default Realm itself and
 * closes it through use, so calls never share a Realm instance. Every save runs inside
 * executeTransaction, so a method's writes commit together or not at all. Two loaders hand their
 * result to an rx Subscriber through ioListen and onComplete, and the other methods return their
 * result directly.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.common.ioListen
import info.zalvirex.mobile.common.onComplete
import info.zalvirex.mobile.data.toBase
import info.zalvirex.mobile.data.toBaseService
import info.zalvirex.mobile.data.toBaseSessionData
import info.zalvirex.mobile.data.toBaseSubject
import info.zalvirex.mobile.data.toBaseSupportMessages
import info.zalvirex.mobile.data.toRealm
import info.zalvirex.mobile.data.toRealmChatMessages
import info.zalvirex.mobile.data.toRealmSessionData
import info.zalvirex.mobile.data.toRealmSubject
import info.zalvirex.mobile.data.toRealmSupportMessages
import info.zalvirex.mobile.data.toRealmTown
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm
import info.zalvirex.mobile.data.model.realm.CrashRealm
import info.zalvirex.mobile.data.model.realm.SupportServiceRealm
import info.zalvirex.mobile.data.model.realm.NewsRealm
import info.zalvirex.mobile.data.model.realm.ServiceRealm
import info.zalvirex.mobile.data.model.realm.SessionDataRealm
import info.zalvirex.mobile.data.model.realm.SubjectRealm
import info.zalvirex.mobile.data.model.realm.SupportMessageRealm
import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.profile.ProfileHelper
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.refactor.model.SupportService
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.repository.storage.ABaseStorageRealm

import io.realm.Realm

import javax.inject.Inject

import rx.Subscriber

/**
 * Declares no fields of its own, so one injected instance can serve any number of callers.
 */
class MiscLocalStorage @Inject constructor() : ABaseStorageRealm() {


    /**
     * The Realm is opened inside the ioListen block, so it is opened and closed wherever that
     * block runs, and only the first match for newsId is converted.
     */
    fun loadNewsById(sub: Subscriber<News>, newsId: Int) {
        sub.ioListen { subscriber ->
            Realm.getDefaultInstance().use {
                subscriber.onComplete(it.where(NewsRealm::class.java).equalTo("id", newsId).findFirst().toBase())
            }
        }
    }

    /**
     * copyToRealmOrUpdate overwrites a stored row with the same primary key, so saving the same
     * item twice leaves one row.
     */
    fun saveNews(news: News) {
        Realm.getDefaultInstance().use {
            it.executeTransaction {
                it.copyToRealmOrUpdate(news.toRealm())
            }
        }
    }


    /**
     * The whole list is written in one transaction, so an exception on any item cancels it and
     * stores none of them.
     */
    fun saveNews(news: List<News>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(news.toRealm())
            }
        }
    }

    /**
     * Towns already stored under the same key are replaced and others are added.
     */
    fun saveTowns(towns: List<Town>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(towns.toRealmTown())
            }
        }
    }

    /**
     * If user.toRealm() returns null, nothing is written. merge runs only when it is given and a
     * user with the same idAbon is already stored.
     */
    fun saveUser(user: User, merge: ((newValue: UserRealm, oldValue: UserRealm) -> Unit)? = null) {
        Realm.getDefaultInstance().use {
            it.executeTransaction {
                val newRealmUser = user.toRealm()
                if (newRealmUser != null) {

                    // Let the caller carry fields over from the already stored user
                    if (merge != null) {
                        // The lookup runs in the same transaction but before copyToRealmOrUpdate,
                        // so oldUser still holds the stored values.
                        val oldUser = ProfileHelper.getUser(newRealmUser.idAbon, it)
                        if (oldUser != null) {
                            merge(newRealmUser, oldUser)
                        }
                    }
                    it.copyToRealmOrUpdate(newRealmUser)
                }
            }
        }
    }

    /**
     * The match is converted inside the use block, so mapping finishes before the Realm closes.
     */
    fun getUserById(userId: Int): User? {
        Realm.getDefaultInstance().use {
            val realUser = it.where(UserRealm::class.java).equalTo("idAbon", userId).findFirst().toBase()
            return realUser
        }
    }

    /**
     * Counts every stored user, and an empty table gives 0.
     */
    fun getCountUsers(): Int {
        Realm.getDefaultInstance().use {
            val countUsers = it.where(UserRealm::class.java).findAll().size
            return countUsers
        }
    }


    fun getServicesOfUser(userId: Int): List<Service>? {
        Realm.getDefaultInstance().use {
            return it.where(ServiceRealm::class.java).equalTo("idAbon", userId).findAll().toBaseService()
        }
    }

    /**
     * Entries missing from the list are not deleted. Only matching keys are overwritten.
     */
    fun saveSessionData(data: List<SessionData>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(data.toRealmSessionData() as List<SessionDataRealm>)
            }

        }
    }

    fun saveSessionData(data: SessionData) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(data.toRealm())
            }

        }
    }

    /**
     * When the converter yields null, the caller gets an empty list instead.
     */
    fun getListSessionData(): List<SessionData> {
        Realm.getDefaultInstance().use { realm ->
            return realm.where(SessionDataRealm::class.java).findAll().toBaseSessionData()
                    ?: listOf()
        }
    }

    fun getSessionDataById(id: Int): SessionData? {
        Realm.getDefaultInstance().use {
            return it.where(SessionDataRealm::class.java).equalTo("id", id).findFirst().toBase()
        }
    }

    fun getSubjects(): List<Subject>? {
        Realm.getDefaultInstance().use {
            return it.where(SubjectRealm::class.java).findAll().toBaseSubject()
        }
    }

    /**
     * The delete and the insert share one transaction, so readers never see a half-replaced set.
     * An empty list leaves no subjects.
     */
    fun saveSubjects(subject: List<Subject>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(SubjectRealm::class.java).findAll().deleteAllFromRealm()
                with(subject.toRealmSubject() as List<SubjectRealm>) {
                    it.copyToRealm(this)
                }
            }

        }
    }

    /**
     * Delivers every support message stored for idAbon userId, converted with
     * toBaseSupportMessages.
     */
    fun loadSupportMessages(sub: Subscriber<List<SupportMessage>>, userId: Int) {
        sub.ioListen { subscriber ->
            Realm.getDefaultInstance().use { realm ->
                subscriber.onComplete(realm.where(SupportMessageRealm::class.java).equalTo("idAbon", userId).findAll().toBaseSupportMessages())
            }
        }
    }

    /**
     * Only this account's rows are replaced, and services whose toRealm returns null are dropped.
     * For example, with 3 stored and 2 convertible passed in, the account ends with 2 rows. Other
     * accounts' rows stay.
     */
    fun saveSupportServices(userId: Int, services: List<SupportService>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(SupportServiceRealm::class.java).equalTo("abonId", userId).findAll().deleteAllFromRealm()
                // the stored visits of the account are replaced as a whole
                it.copyToRealm(services.mapNotNull { s -> s.toRealm() })
            }
        }
    }

    /**
     * After this call the account has at most one stored crash. Old ones are deleted, and the new
     * one is added only when its conversion is not null.
     */
    fun saveCrash(userId: Int, crash: Crash?) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(CrashRealm::class.java).equalTo("abonId", userId).findAll().deleteAllFromRealm()
                crash.toRealm()?.let { c -> it.copyToRealm(c) }
            }
        }
    }

    /**
     * Upserts by primary key and never deletes, so messages missing from the list stay stored.
     */
    fun saveSupportMessages(messages: List<SupportMessage>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(messages.toRealmSupportMessages() as List<SupportMessageRealm>)
            }
        }
    }

    /**
     * Matching chat messages are overwritten, new ones are added, and none are removed.
     */
    fun saveChatMessages(messages: List<ChatMessage>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(messages.toRealmChatMessages() as List<ChatMessageRealm>)
            }
        }
    }
}
