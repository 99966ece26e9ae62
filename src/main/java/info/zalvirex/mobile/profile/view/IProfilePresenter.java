/*
 * Presenter contract for the profile card, typed to CurrentUserView and ProfileFragment. The view
 * forwards email-row taps and edited addresses to it.
 */
package info.zalvirex.mobile.profile.view;

import info.zalvirex.mobile.fragment.ProfileFragment;
import info.zalvirex.mobile.viper.IPresenter;

public interface IProfilePresenter extends IPresenter<CurrentUserView, ProfileFragment>
{
    void initVkProfileData();

    void btnChangeEmailClicked();

    void onChangeEmail(String email);
}
