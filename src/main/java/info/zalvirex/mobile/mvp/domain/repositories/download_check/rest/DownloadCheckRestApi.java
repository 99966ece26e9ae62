/*
 * Passes the payment-check calls straight to the Retrofit service, with no mapping or error
 * handling, so the caller gets each BaseResponse and each error exactly as the service emits them.
 */
package info.zalvirex.mobile.mvp.domain.repositories.download_check.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.DownloadLinkRest;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import rx.Observable;

public class DownloadCheckRestApi extends ABaseRestAPI implements IDownloadCheckRestApi {
    private IDownloadCheckRestService service;

    public DownloadCheckRestApi(IRestClient restClient) {
        super(restClient);
    }

    @Override
    public Observable<BaseResponse<DownloadLinkRest>> getCheckPdfUrl(int id) {
        return getService().getCheckPdfUrl(id);
    }

    @Override
    public Observable<BaseResponse<Integer>> sendPDFToEmail(int id, String email) {
        return getService().sendPDFToEmail(id, email);
    }

    /**
     * The service is created on the first call by the inherited createService and reused for every
     * later call on this instance.
     */
    private IDownloadCheckRestService getService() {
        if (service == null) {
            service = createService(IDownloadCheckRestService.class);
        }
        return service;
    }
}
