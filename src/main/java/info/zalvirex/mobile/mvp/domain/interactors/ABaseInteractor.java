/*
 * Base interactor that collects every Rx subscription a subclass starts into one
 * CompositeSubscription, so all of them can be cancelled together.
 */
package info.zalvirex.mobile.mvp.domain.interactors;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class ABaseInteractor implements IInteractor {
    private CompositeSubscription subscription = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        this.subscription.add(subscription);
    }

    /**
     * Returns the same subscriber, so a subclass can register and subscribe in one expression.
     */
    protected <R> Subscriber<R> addSubscription(Subscriber<R> subscription) {
        this.subscription.add(subscription);
        return subscription;
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes everything held but leaves the composite usable for later
        // subscriptions.
        subscription.clear();
    }

    @Override
    public void clear() {
        subscription.clear();
    }
}
