package info.zalvirex.mobile.data.model.rest

import com.google.gson.annotations.SerializedName
import info.zalvirex.mobile.data.model.refactor.News

/** Класс для десериализации списка новостей, в котором содержится список новостных новостей и список адвертайзинговых новостей. */
class AvdNewsList {
    @SerializedName("news_list")
    var news: List<News>? = null

    /**
     * Stays null when the response has no "adv" key, as does news without "news_list", so callers
     * must null-check both lists.
     */
    @SerializedName("adv")
    var adv: List<News>? = null
}
