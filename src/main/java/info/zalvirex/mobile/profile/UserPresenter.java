/*
 * Implements IUserPresenter over APresenter; its onStart and onStop hooks do nothing.
 */
package info.zalvirex.mobile.profile;

import info.zalvirex.mobile.viper.APresenter;

public class UserPresenter extends APresenter<UserView, Object> implements IUserPresenter {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
