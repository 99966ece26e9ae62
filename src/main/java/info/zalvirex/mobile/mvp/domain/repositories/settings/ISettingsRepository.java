package info.zalvirex.mobile.mvp.domain.repositories.settings;

import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;

import rx.Observable;

/**
 * Server-side settings of the app's screens.
 */
public interface ISettingsRepository {

    Observable<ButtonInfo> getButtonIfo(int buttonId);
}
