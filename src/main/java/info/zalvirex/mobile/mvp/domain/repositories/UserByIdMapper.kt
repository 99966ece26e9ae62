/*
 * Realm query block that finds the first stored UserRealm whose idAbon equals the given user id
 * and converts it with toBase.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.UserRealm
import info.zalvirex.mobile.data.toBase
import io.realm.Realm

class UserByIdMapper(private val userId: Int) : (Realm) -> User? {

    /**
     * The nullable cast lets a missing record reach toBase as null instead of failing the cast.
     */
    override fun invoke(realm: Realm) = (realm.where(UserRealm::class.java)
            .equalTo("idAbon", userId)
            .findFirst() as UserRealm?)
            .toBase()

}
