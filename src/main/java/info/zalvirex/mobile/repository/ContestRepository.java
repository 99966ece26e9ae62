/*
 * Serves contest share data from local storage when it is there, and otherwise from the REST API,
 * saving what the API returns for later calls. Stored values are emitted synchronously on the
 * caller's thread. Network results pass through restPrepareResponse and reach the subscriber on
 * the main thread. shareFinally clears the stored share state before it reports the outcome to the
 * server.
 */
package info.zalvirex.mobile.repository;

import info.zalvirex.mobile.data.model.contest.IsSharedResult;
import info.zalvirex.mobile.data.model.contest.IsSharedResultRest;
import info.zalvirex.mobile.mappers.IContestMapper;
import info.zalvirex.mobile.repository.rest.contest.IContestRestAPI;
import info.zalvirex.mobile.repository.storage.IContestStorage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class ContestRepository extends ABaseRepository implements IContestRepository {

    private IContestRestAPI api;
    private IContestStorage storage;
    private IContestMapper mapper;

    public ContestRepository(IContestRestAPI api, IContestStorage storage, IContestMapper mapper) {
        this.api = api;
        this.storage = storage;
        this.mapper = mapper;
    }

    @Override
    public void getShareLink(Subscriber<String> subscriber) {
        // A non-null stored link skips the request. onCompleted follows it, so the subscriber sees
        // a finished stream either way.
        String storeValue = storage.getShareLink();
        if(storeValue != null) {
            subscriber.onNext(storeValue);
            subscriber.onCompleted();
            return;
        }
        // doOnNext saves the link before the subscriber gets it, so the next call is served from
        // storage.
        restPrepareResponse(api.getShareLink())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        storage.setShareLink(url);
                    }
                })
                .subscribe(subscriber);
    }


    @Override
    public void isShareLinkForUser(Subscriber<Boolean> subscriber, final String socialId) {

        // Null means there is no stored answer for this socialId, which triggers the request; a
        // stored false still counts as an answer.
        Boolean storeValue = isShareLinkForUser(socialId);
        if(storeValue != null) {
            subscriber.onNext(storeValue);
            subscriber.onCompleted();
            return;
        }

        restPrepareResponse(api.isShareLinkForUser(socialId))
                .flatMap(new Func1<IsSharedResultRest, Observable<IsSharedResult>>() {
                    @Override
                    public Observable<IsSharedResult> call(IsSharedResultRest isSharedResultRest) {
                        return Observable.just(mapper.toBase(isSharedResultRest));
                    }
                })
                .doOnNext(new Action1<IsSharedResult>() {
                    @Override
                    public void call(IsSharedResult isSharedResult) {
                        storage.setIsShareLinkForUser(socialId, isSharedResult);
                    }
                })
                .flatMap(new Func1<IsSharedResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(IsSharedResult isSharedResult) {
                        return Observable.just(isSharedResult.getStatus());
                    }
                })
                .subscribe(subscriber);
    }


    @Override
    public Boolean isShareLinkForUser(String socialId) {
        return storage.isShareLinkForUser(socialId);
    }


    @Override
    public void shareFinally(Subscriber<Boolean> subscriber, final String socialId, int sharedRequest, String error) {

        // Runs before the request and whatever its outcome, so a failed call still leaves the
        // stored share state disabled.
        storage.disableShareLink(socialId);

        restPrepareResponse(api.shareFinally(socialId, sharedRequest, error))
                .subscribe(subscriber);
    }
}
