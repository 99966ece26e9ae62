/*
 * Two-argument function that merges the old stored user into the new one by calling merge on the
 * new user.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.mvp.domain.merge

object UserMergeFunction : (UserRealm, UserRealm) -> Unit  {
    override fun invoke(newUser: UserRealm, old: UserRealm) {
        newUser.merge(old)
    }
}
