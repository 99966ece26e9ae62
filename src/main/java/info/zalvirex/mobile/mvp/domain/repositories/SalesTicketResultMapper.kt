/*
 * Turns a string payload into a boolean. Any value other than exactly "1", null included, yields
 * false.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object SalesTicketResultMapper : Func1<BaseResponse<String>, Boolean?> {
    override fun call(response: BaseResponse<String>): Boolean {
        val res = response.response

        //"1" - успех
        return res == "1"
    }
}
