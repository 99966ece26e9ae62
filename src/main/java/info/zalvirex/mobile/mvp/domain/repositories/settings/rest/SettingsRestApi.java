/*
 * Forwards getButtonInfo to the Retrofit service unchanged. The success check and the mapping
 * happen in SettingRepository, so this layer emits the raw BaseResponse envelope.
 */
package info.zalvirex.mobile.mvp.domain.repositories.settings.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.ButtonInfoRest;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import rx.Observable;

public class SettingsRestApi extends ABaseRestAPI implements ISettingRestApi {
    private ISettingRestService service;

    public SettingsRestApi(IRestClient restClient) {
        super(restClient);
    }

    @Override
    public Observable<BaseResponse<ButtonInfoRest>> getButtonInfo(int buttonId) {
        return getService().getButtonInfo(buttonId);
    }

    /**
     * Created on the first request by the inherited createService and kept for as long as this
     * instance lives.
     */
    private ISettingRestService getService() {
        if (service == null) {
            service = createService(ISettingRestService.class);
        }
        return service;
    }
}
