/*
 * Copies the news from a response into a new list and flags each item as not an advertisement.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.refactor.News
import info.zalvirex.mobile.data.model.rest.AvdNewsList
import rx.functions.Func1

object NewsListMapper : Func1<AvdNewsList, List<News>> {

    override fun call(response: AvdNewsList): List<News> {
        val list = mutableListOf<News>()
        response.news?.run {
            forEach { it.isAdv = false }
            // Inserting at index 0 into the empty list just appends, and null news yields an empty
            // list.
            list.addAll(0, this)
        }
        return list
    }

}
