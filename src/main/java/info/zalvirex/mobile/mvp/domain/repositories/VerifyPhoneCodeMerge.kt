/*
 * A singleton two-argument callback that calls the merge extension on the first UserRealm with the
 * second and returns Unit.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.mvp.domain.merge

import kotlin.jvm.functions.Function2

object VerifyPhoneCodeMerge : Function2<UserRealm, UserRealm, Unit> {
    override fun invoke(realm: UserRealm, old: UserRealm) {
        realm.merge(old)
    }
}
