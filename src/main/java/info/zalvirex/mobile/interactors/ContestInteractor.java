/*
 * Forwards contest share requests to the injected repository. Each call that takes a subscriber
 * first registers it through the base class's addSubscription and then lets the repository drive
 * it. The guid-only check returns the repository's answer directly, without any subscriber.
 */
package info.zalvirex.mobile.interactors;

import info.zalvirex.mobile.mvp.domain.interactors.ABaseInteractor;
import info.zalvirex.mobile.repository.IContestRepository;

import javax.inject.Inject;

import rx.Subscriber;

public class ContestInteractor extends ABaseInteractor {
	private IContestRepository repository;

	@Inject
	public ContestInteractor(IContestRepository repository) {
		this.repository = repository;
	}

	public void getShareLink(Subscriber<String> subscriber) {
		addSubscription(subscriber);
		repository.getShareLink(subscriber);
	}

	public void isShareLinkForUser(Subscriber<Boolean> subscriber, String guid) {
		addSubscription(subscriber);
		repository.isShareLinkForUser(subscriber, guid);
	}

	public Boolean isShareLinkForUser(String guid) {
		return repository.isShareLinkForUser(guid);
	}

	public void shareFinally(Subscriber<Boolean> subscriber, String link, int place, String id) {
		addSubscription(subscriber);
		repository.shareFinally(subscriber, link, place, id);
	}
}
