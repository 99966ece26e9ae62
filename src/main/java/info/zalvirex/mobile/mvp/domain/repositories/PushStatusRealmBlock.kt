/*
 * Runs PushStatusTransaction inside a Realm transaction, passing itself so the transaction can
 * reach the callback's data.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import io.realm.Realm

class PushStatusRealmBlock(val callback: PushStatusCallback) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.executeTransaction(PushStatusTransaction(this))
    }
}
