/*
 * Forwards a VK profile from the social-connect screen to MiscInteractor.saveVkProfile, building a
 * new SubRX for each call; the presenter holds no state of its own.
 */
package info.zalvirex.mobile.activity

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.profile.model.VkProfileRest
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class ConnectSocialPresenter
@Inject constructor(private val interactor: MiscInteractor) : APresenter<ConnectSocialActivity, Any>() {

    fun saveProfile(profile: VkProfileRest) = interactor.saveVkProfile(SubRX(), profile)

}
