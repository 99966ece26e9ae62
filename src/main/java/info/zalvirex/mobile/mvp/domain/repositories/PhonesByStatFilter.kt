/*
 * Drops phone entries whose number equals the text "null", changing the response's data list in
 * place before returning the payload.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object PhonesByStatFilter : Func1<BaseResponse<PhoneResponse>, PhoneResponse> {
    override fun call(response: BaseResponse<PhoneResponse>): PhoneResponse {
        val res = response.response.also { it.data = it.data?.filterNot { data -> data.number == "null" } }
        return res
    }
}
