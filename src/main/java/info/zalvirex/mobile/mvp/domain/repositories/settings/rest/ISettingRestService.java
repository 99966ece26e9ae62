package info.zalvirex.mobile.mvp.domain.repositories.settings.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.ButtonInfoRest;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface of the settings calls. It is served by the client without token, since the
 * sign-in screen asks before any user exists.
 */
public interface ISettingRestService {

    @GET("get_button_info")
    Observable<BaseResponse<ButtonInfoRest>> getButtonInfo(@Query("id") int buttonId);
}
