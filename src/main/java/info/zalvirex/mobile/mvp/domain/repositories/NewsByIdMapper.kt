/*
 * Takes the first news item from a REST array response.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import rx.functions.Func1

object NewsByIdMapper : Func1<BaseResponseArray<News>, News> {

    override fun call(array: BaseResponseArray<News>): News {
        // A null response or an empty list throws here, and in map that reaches the stream as an
        // error.
        val list = array.response!!
        return list[0]
    }

}
