/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

public interface IAuthMainPresenter {
}
