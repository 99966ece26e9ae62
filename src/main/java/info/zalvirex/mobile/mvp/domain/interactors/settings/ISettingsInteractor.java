/*
 * Contract for loading a ButtonInfo for a given button id and delivering it to a subscriber.
 */
package info.zalvirex.mobile.mvp.domain.interactors.settings;

import info.zalvirex.mobile.mvp.domain.interactors.IInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;

import rx.Subscriber;

public interface ISettingsInteractor extends IInteractor {

    void getButtonInfo(Subscriber<ButtonInfo> subscriber, int buttonId);

}
