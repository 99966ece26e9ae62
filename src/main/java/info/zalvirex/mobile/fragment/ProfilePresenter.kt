/*
 * Presenter for the profile fragment; it holds a MiscInteractor but adds no behaviour.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter

class ProfilePresenter(private val interactor: MiscInteractor) :
    APresenter<ProfileFragment, Any>() {

}
