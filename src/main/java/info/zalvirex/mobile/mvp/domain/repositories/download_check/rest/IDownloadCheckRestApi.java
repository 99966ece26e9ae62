package info.zalvirex.mobile.mvp.domain.repositories.download_check.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.DownloadLinkRest;
import info.zalvirex.mobile.repository.rest.IRestAPI;

import rx.Observable;

/**
 * Чеки об оплате (PDF): ссылка на скачивание и отправка на почту. id - номер платежа.
 */
public interface IDownloadCheckRestApi extends IRestAPI {

    Observable<BaseResponse<DownloadLinkRest>> getCheckPdfUrl(int id);

    /**
     * The response is 1 when the check was sent and 0 when it was not.
     */
    Observable<BaseResponse<Integer>> sendPDFToEmail(int id, String email);
}
