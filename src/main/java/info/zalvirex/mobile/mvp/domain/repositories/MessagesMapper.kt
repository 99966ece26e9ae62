/*
 * Extracts the chat message list from an array response. A null payload is replaced with a new
 * empty ArrayList, so the next step always gets a list.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.refactor.ChatMessage
import info.zalvirex.mobile.data.model.rest.BaseResponseArray

import java.util.ArrayList

import rx.functions.Func1

internal object MessagesMapper : Func1<BaseResponseArray<ChatMessage>, MutableList<ChatMessage>> {
        override fun call(baseResponse: BaseResponseArray<ChatMessage>): MutableList<ChatMessage> {
            val res = baseResponse.response ?: ArrayList()
            return res
        }

    }
