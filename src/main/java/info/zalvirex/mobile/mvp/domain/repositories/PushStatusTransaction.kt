/*
 * Within a transaction, sets the notification flag of the stored user whose id the callback holds,
 * then writes that user back.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.profile.ProfileHelper
import io.realm.Realm

class PushStatusTransaction(private val block: PushStatusRealmBlock) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val callback = block.callback
        val user = ProfileHelper.getUser(callback.userId, realm)
        // When no stored user matches, nothing is written.
        user ?: return
        user.setIsReceiveNotifications(callback.value)
        realm.copyToRealmOrUpdate(user)
    }
}
