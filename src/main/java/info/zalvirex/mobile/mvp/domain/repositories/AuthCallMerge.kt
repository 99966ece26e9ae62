/*
 * Two-argument function that calls the merge extension on the first user record, passing the
 * second as old.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.mvp.domain.merge

 internal object AuthCallMerge: (UserRealm, UserRealm) -> Unit {
        override fun invoke(realm: UserRealm, old: UserRealm) {
            realm.merge(old)
        }
 }
