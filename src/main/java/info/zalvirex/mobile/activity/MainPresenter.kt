/*
 * Passes two main-screen actions, saving a VK profile and binding the device id, straight to
 * MiscInteractor, each with its own new SubRX.
 */
package info.zalvirex.mobile.activity

import android.content.Context
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.profile.model.VkProfileRest
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class MainPresenter
@Inject constructor(private val interactor: MiscInteractor) : APresenter<MainActivity, Any>() {

    fun saveProfile(profile: VkProfileRest) = interactor.saveVkProfile(SubRX(), profile)
    // The caller's Context is handed on as given, and this presenter keeps no reference to it.
    fun bindDeviceId(context: Context) = interactor.bindDeviceId(SubRX(), context)

}
