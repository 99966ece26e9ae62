/*
 * Receipt operations: fetch a PDF link, download the PDF and deliver its local path, or email it.
 * The last two report through the Subscriber passed in instead of returning an Observable.
 */
package info.zalvirex.mobile.mvp.domain.repositories.download_check;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.DownloadLinkRest;

import rx.Observable;
import rx.Subscriber;

public interface IDownloadCheckRepository {

    Observable<BaseResponse<DownloadLinkRest>> getCheckPdfUrl(int id);

    void downloadWithDownLoadManager(Subscriber<String> subscriber, int id, String name);

    void sendPDFToEmail(Subscriber<Integer> subscriber, int idCheck, String email);
}
