/*
 * Exposes the contest sharing endpoints as RxJava observables by forwarding each call to a
 * Retrofit service built from the given client, adding only a fixed social type when a share is
 * confirmed.
 */
package info.zalvirex.mobile.repository.rest.contest;

import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;
import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.repository.rest.ABaseRestAPI;
import info.zalvirex.mobile.repository.rest.client.IRestClient;

import rx.Observable;

public class ContestRestAPI extends ABaseRestAPI implements IContestRestAPI {

  private IContestRestAPIService service;

  public ContestRestAPI(IRestClient restClient) {
    super(restClient);

    // Built once here and reused by all three methods, so no call creates its own service.
    service = restClient.createService(IContestRestAPIService.class);
  }

  @Override public Observable<BaseResponse<String>> getShareLink() {
    return service.getShareLink();
  }

  @Override public Observable<BaseResponse<IsSharedResultRest>> isShareLinkForUser(String socialId) {
    return service.isShareLinkForUser(socialId);
  }

  @Override
  public Observable<BaseResponse<Boolean>> shareFinally(String socialId, int ticketId, String chatId) {
    // The social_type field is always sent as 1, so callers supply only the user, ticket and chat
    // ids.
    return service.shareFinally(socialId, ticketId, chatId, 1);
  }
}
