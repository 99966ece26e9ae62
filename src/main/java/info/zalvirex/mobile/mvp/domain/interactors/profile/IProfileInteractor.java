/*
 * Contract for changing the user's email through the profile layer.
 */
package info.zalvirex.mobile.mvp.domain.interactors.profile;

import info.zalvirex.mobile.mvp.domain.interactors.IInteractor;

public interface IProfileInteractor extends IInteractor {

    void changeEmail(String newEmail);
}
