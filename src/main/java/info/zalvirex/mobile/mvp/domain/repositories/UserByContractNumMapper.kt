/*
 * Picks the first user from a REST array response.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import rx.functions.Func1

object UserByContractNumMapper : Func1<BaseResponseArray<User>, User?> {
    override fun call(array: BaseResponseArray<User>): User? {
        val list = array.response
        // Both a null list and an empty list give null rather than an error.
        return if (list == null || list.isEmpty()) null else list[0]
    }
}
