package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import rx.functions.Func1

/**
 * Unwraps the payload; a missing response passes through as null.
 */
object PaymentPageUrlMapper : Func1<BaseResponse<PaymentUrlResponse>, PaymentUrlResponse?> {
    override fun call(response: BaseResponse<PaymentUrlResponse>): PaymentUrlResponse? {
        return response.response
    }
}
