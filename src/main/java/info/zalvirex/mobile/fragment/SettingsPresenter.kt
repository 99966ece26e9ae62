/*
 * Forwards two settings actions, the push status switch and the device id binding, to
 * MiscInteractor as one-off requests whose results the view never sees.
 */
package info.zalvirex.mobile.fragment

import android.content.Context

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.model.rest.BaseResponse
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter

import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val interactor: MiscInteractor
) : APresenter<SettingsFragment, Any>() {

    /**
     * The server response is discarded, and a failure is only printed to the log, so the screen
     * gets no feedback either way.
     */
    fun setPushStatus(value: Boolean, userId: Int) {
        val subSetPushStatus = SubRX(object : SubRX.IFinally<BaseResponse<Void>> {
            override fun onFinally(returnValue: BaseResponse<Void>?, throwable: Throwable?) {
                if (throwable != null) throwable.printStackTrace()
            }
        })
        interactor.setPushStatus(subSetPushStatus, value, userId)
    }

    /**
     * The Context goes straight to the interactor; as with setPushStatus, only errors are printed.
     */
    fun bindDeviceId(context: Context) {
        val subBindDeviceId = SubRX(object : SubRX.IFinally<BaseResponse<Void>> {
            override fun onFinally(returnValue: BaseResponse<Void>?, throwable: Throwable?) {
                if (throwable != null) throwable.printStackTrace()
            }
        })
        interactor.bindDeviceId(subBindDeviceId, context)
    }
}
