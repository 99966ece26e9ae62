/*
 * The button-settings call as the repository sees it. SettingsRestApi implements it by passing
 * buttonId to the service as the query parameter id.
 */
package info.zalvirex.mobile.mvp.domain.repositories.settings.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.ButtonInfoRest;
import info.zalvirex.mobile.repository.rest.IRestAPI;

import rx.Observable;

public interface ISettingRestApi extends IRestAPI {

    Observable<BaseResponse<ButtonInfoRest>> getButtonInfo(int buttonId);
}
