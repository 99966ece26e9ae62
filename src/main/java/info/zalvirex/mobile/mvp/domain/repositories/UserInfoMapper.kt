/*
 * Takes the first user from a REST response, marks it as current and sets its notification flag by
 * looking up the stored user with the constructor's id in the default Realm.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.data.toBase
import info.zalvirex.mobile.profile.ProfileHelper
import io.realm.Realm
import rx.functions.Func1

class UserInfoMapper(private val userId: Int) : Func1<BaseResponseArray<User>, User> {

    override fun call(array: BaseResponseArray<User>): User {
        val list = array.response
        // A null or empty list throws, which ends the stream with an error.
        if (list == null || list.isEmpty()) throw IllegalStateException()

        val user = list[0]
        val realm = Realm.getDefaultInstance()
        val fromLocal = ProfileHelper.getUser(userId, realm).toBase()
        // The flag is true only when the local lookup converts to null, and a found stored user
        // gives false.
        user.setIsReceiveNotifications(fromLocal == null)
        user.isCurrent = true
        // Closes the Realm instance opened for the lookup before the user is returned.
        realm.close()
        return user
    }

}
