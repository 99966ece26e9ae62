/*
 * Rx map function that unwraps the payment status object from a single-value response and passes
 * it unchanged to the next stage.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse

import rx.functions.Func1

internal object StatusPayMapper : Func1<BaseResponse<PaymentStatusResponse>, PaymentStatusResponse?> {
    override fun call(response: BaseResponse<PaymentStatusResponse>): PaymentStatusResponse? {
        val res = response.response
        return res
    }
}
