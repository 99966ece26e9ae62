/*
 * Declares fetching a User through a Subscriber; userId defaults to -1 when omitted.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.data.model.dto.User
import rx.Subscriber

interface IUserDomain {

    fun getUserInfo(subscriber: Subscriber<User>, userId: Int = -1)

}
