package info.zalvirex.mobile.common

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the observable on the IO scheduler and delivers its events to the subscriber on the main
 * thread. A null item reaches the subscriber as it is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<out T?>.standardSubscribeIO(subscriber: Subscriber<in T>): Subscription =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber as Subscriber<Any?>)

/**
 * Runs call on the IO scheduler with a subscriber whose events reach this one on the main thread.
 * An exception thrown by call reaches this subscriber as onError.
 */
fun <T> Subscriber<T>.ioListen(call: (Subscriber<in T>) -> Unit): Subscription =
        Observable.unsafeCreate(Observable.OnSubscribe<T> { call(it) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this)

/**
 * Delivers the single value and completes.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Subscriber<in T>.onComplete(value: T?) {
    onNext(value as T)
    onCompleted()
}

/**
 * A subscriber that passes every event to this subscriber first and then to other.
 */
operator fun <T> Subscriber<T>.plus(other: Subscriber<T>): Subscriber<T> {
    val first = this
    return object : Subscriber<T>() {
        override fun onNext(t: T) {
            first.onNext(t)
            other.onNext(t)
        }

        override fun onCompleted() {
            first.onCompleted()
            other.onCompleted()
        }

        override fun onError(e: Throwable) {
            first.onError(e)
            other.onError(e)
        }
    }
}
