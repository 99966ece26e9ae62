/*
 * Interactor contract with two release calls, clear and unsubscribe.
 */
package info.zalvirex.mobile.mvp.domain.interactors;

public interface IInteractor {
    void clear();

    void unsubscribe();
}
