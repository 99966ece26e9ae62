/*
 * Marks the user presenter contract, binding IPresenter to UserView and Object.
 */
package info.zalvirex.mobile.profile;

import info.zalvirex.mobile.viper.IPresenter;

public interface IUserPresenter extends IPresenter<UserView, Object> {
}
