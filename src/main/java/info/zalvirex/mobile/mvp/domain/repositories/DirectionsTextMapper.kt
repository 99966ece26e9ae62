/*
 * Rx mapper that turns a null text into an empty string.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import rx.functions.Func1

object DirectionsTextMapper : Func1<String?, String> {
    override fun call(text: String?) = text ?: ""
}
