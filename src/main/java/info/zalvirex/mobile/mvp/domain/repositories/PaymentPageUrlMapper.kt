package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse

import rx.functions.Func1

internal object PaymentPageUrlMapper : Func1<BaseResponse<String>, String> {
        override fun call(response: BaseResponse<String>): String {
            val res = response.response.replace("\\", "")

            return res
        }

        /**
         * JvmName keeps the two call overloads apart, since both take BaseResponse and would clash
         * after generic erasure.
         */
        @JvmName("callPaymentUrl")
        fun call(response: BaseResponse<PaymentUrlResponse>): PaymentUrlResponse? {
            return response.response
        }

    }
