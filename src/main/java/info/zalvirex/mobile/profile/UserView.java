/*
 * Empty view contract that UserPresenter and IUserPresenter are typed against.
 */
package info.zalvirex.mobile.profile;

public interface UserView {
}
