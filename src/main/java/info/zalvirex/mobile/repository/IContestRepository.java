/*
 * Contract for contest sharing: the callback methods deliver results to a Subscriber, while the
 * one-argument isShareLinkForUser returns a stored value directly, which may be null.
 */
package info.zalvirex.mobile.repository;

import rx.Subscriber;

public interface IContestRepository {
    void getShareLink(Subscriber<String> subscriber);
    void isShareLinkForUser(Subscriber<Boolean> subscriber, final String socialId);
    Boolean isShareLinkForUser(String socialId);
    void shareFinally(Subscriber<Boolean> subscriber, final String socialId, int sharedRequest, String error);
}
