/*
 * Builds a Payment from the first user of an array response, or returns null if the list is null
 * or empty. Id and name are copied and the contract number comes from the constructor. The two
 * money fields are set only when non-zero.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.Payment
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.rest.BaseResponseArray

import rx.functions.Func1

internal class PaymentByContractMapper(private val contractNumber: Int) : Func1<BaseResponseArray<User>, Payment?> {
        override fun call(baseResponse: BaseResponseArray<User>): Payment? {
            val res = baseResponse.response?.getOrNull(0)

            val user = res ?: return null
            return Payment().apply {
                contractId = user.idAbon
                contractUserName = user.clientName
                if (user.recommendedPay != 0f)
                    contractMoney = user.recommendedPay
                if (user.paySumByDate != 0f)
                    setPaySumByDate(user.paySumByDate)
                contractNumber = this@PaymentByContractMapper.contractNumber
            }
        }

    }
