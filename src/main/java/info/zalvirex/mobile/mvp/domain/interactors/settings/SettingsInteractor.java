/*
 * Loads a ButtonInfo from the settings repository by id, doing the repository work on the io
 * scheduler. The result is delivered on the Android main thread, and the subscription is passed to
 * the base class through addSubscription.
 */
package info.zalvirex.mobile.mvp.domain.interactors.settings;

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.domain.repositories.settings.ISettingsRepository;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.SafeSubscriber;
import rx.schedulers.Schedulers;

public class SettingsInteractor extends ABaseInteractor implements ISettingsInteractor {

    ISettingsRepository repository;

    public SettingsInteractor(ISettingsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getButtonInfo(Subscriber<ButtonInfo> subscriber, int buttonId) {
        // Wrapping in SafeSubscriber makes RxJava deliver at most one terminal event (onCompleted
        // or onError) and unsubscribe after it, even if the repository stream misbehaves.
        addSubscription(repository
                .getButtonIfo(buttonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<ButtonInfo>(subscriber)));
    }
}
