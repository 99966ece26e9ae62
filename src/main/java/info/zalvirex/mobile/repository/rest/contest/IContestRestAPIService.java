/*
 * Declares the Retrofit contract for contest sharing: two GET requests, the second carrying
 * social_id as a query parameter, and one form-encoded POST that confirms a share.
 */
package info.zalvirex.mobile.repository.rest.contest;

import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;
import info.zalvirex.mobile.data.model.rest.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IContestRestAPIService {

  @GET("get_share_url")
  Observable<BaseResponse<String>> getShareLink();

  @GET("is_shared")
  Observable<BaseResponse<IsSharedResultRest>> isShareLinkForUser(@Query("social_id") String socialId);
  /**
   * FormUrlEncoded is needed for the Field parameters, which go into the request body as
   * social_id, ticket_id, chat_id and social_type.
   */
  @FormUrlEncoded
  @POST("shared_finally")
  Observable<BaseResponse<Boolean>> shareFinally(@Field("social_id") String socialId,
                                                 @Field("ticket_id") int ticketId,
                                                 @Field("chat_id") String chatId,
                                                 @Field("social_type") int socialType);
}
