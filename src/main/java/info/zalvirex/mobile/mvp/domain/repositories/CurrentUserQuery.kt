/*
 * Realm query function that finds the first UserRealm flagged isCurrent and converts it with
 * toBase into a User.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.toBase
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.UserRealm

import io.realm.Realm

internal object CurrentUserQuery : (Realm) -> User? {
    override fun invoke(realm: Realm) = (realm.where(UserRealm::class.java).equalTo("isCurrent", true).findFirst().toBase())
}
