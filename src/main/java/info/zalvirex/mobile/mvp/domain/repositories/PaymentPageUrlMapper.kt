package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object PaymentPageUrlMapper : Func1<BaseResponse<String>, String> {
        override fun call(response: BaseResponse<String>): String {
            // Removes every backslash, so "a\/b" becomes "a/b".
            val res = response.response.replace("\\", "")

            return res
        }

    }
