/*
 * Declares a BaseRepository subclass with a single no-argument method, getNewsById.
 */
package info.zalvirex.mobile.mvp.domain.repositories.news

import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository

class NewsRepository : BaseRepository() {

    fun getNewsById() {
    }
}
