/*
 * Declares the router type injected into AuthMainPresenter; it has no methods.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

public interface IAuthMainRouter {

}
