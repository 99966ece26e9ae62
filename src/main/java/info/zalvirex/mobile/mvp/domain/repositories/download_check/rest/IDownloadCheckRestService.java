/*
 * Retrofit interface of the payment-check calls. Both are GET requests that send the payment
 * number as the query parameter id_pay; send_check_to_email also sends the address as email.
 */
package info.zalvirex.mobile.mvp.domain.repositories.download_check.rest;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.DownloadLinkRest;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IDownloadCheckRestService {

    @GET("get_check_pdf_url")
    Observable<BaseResponse<DownloadLinkRest>> getCheckPdfUrl(@Query("id_pay") int idPay);

    @GET("send_check_to_email")
    Observable<BaseResponse<Integer>> sendPDFToEmail(@Query("id_pay") int idPay,
                                                     @Query("email") String email);
}
