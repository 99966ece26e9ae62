/*
 * Declares device binding and push-status updates; both report through a Subscriber of
 * BaseResponse<Void>, so only the response wrapper carries information.
 */
package info.zalvirex.mobile.refactor

import android.content.Context
import info.zalvirex.mobile.data.model.rest.BaseResponse
import rx.Subscriber

interface ISettingsDomain {

    fun bindDeviceId(subscriber: Subscriber<BaseResponse<Void>>, context: Context)


    fun setPushStatus(subscriber: Subscriber<BaseResponse<Void>>, value: Boolean, userId: Int)

}
