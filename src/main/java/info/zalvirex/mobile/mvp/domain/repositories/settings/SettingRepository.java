/*
 * Turns the settings service's reply for one button into a ButtonInfo for the screens. flatMap
 * checks the response envelope and UniversalMapper maps the payload. Any error, whether from the
 * network, that check or the mapping, then goes through BaseRepository's createErrorObservable.
 */
package info.zalvirex.mobile.mvp.domain.repositories.settings;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.UniversalMapper;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.domain.models.rest.ButtonInfoRest;
import info.zalvirex.mobile.mvp.domain.repositories.BaseRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.ISettingRestApi;

import rx.Observable;
import rx.functions.Func1;

public class SettingRepository extends BaseRepository implements ISettingsRepository {

    private ISettingRestApi restApi;

    public SettingRepository(ISettingRestApi restApi) {
        this.restApi = restApi;
    }

    /**
     * A failed response or one without a button becomes an error, so the caller keeps its
     * default button.
     */
    @Override
    public Observable<ButtonInfo> getButtonIfo(final int buttonId) {
        return restApi.getButtonInfo(buttonId)
                .flatMap(new Func1<BaseResponse<ButtonInfoRest>, Observable<ButtonInfo>>() {
                    @Override
                    public Observable<ButtonInfo> call(BaseResponse<ButtonInfoRest> response) {
                        // A false success flag and a successful reply with a null payload both
                        // fail. The message carries the button id and the server error, and string
                        // concatenation turns a null error into the text "null".
                        if (!response.isSuccess() || response.getResponse() == null) {
                            return Observable.error(new IllegalStateException(
                                    "No info about button " + buttonId + ": " + response.getError()));
                        }
                        // Emits exactly one ButtonInfo for each successful reply.
                        return Observable.just(UniversalMapper.restSettings2data(response.getResponse()));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<ButtonInfo>>() {
                    @Override
                    public Observable<ButtonInfo> call(Throwable throwable) {
                        // This handler sits after flatMap, so the IllegalStateException above
                        // takes the same path as a network error.
                        return createErrorObservable(throwable);
                    }
                });
    }
}
