/*
 * Presenter for the onboarding screen that times each page and sends analytics events. A 1 ms
 * interval timer, started on first view attach, increments timeShowingScreen. openedNewScreen
 * reports the page being left and then resets the count, and onCompleteClicked reports the last
 * page, clears the first-start flag and routes to authorization. The context it passes on must be
 * set before onCompleteClicked.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.mvp.presentation.common.ABasePresenter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@PerActivity
@InjectViewState
public class OnboardingPresenter extends ABasePresenter<MvpView> {
    /**
     * Kept so stopTimer can cancel the interval in onDestroy.
     */
    private Subscription   subscriptionTimer;
    private IOnboardingRouer router;
    /**
     * Counts timer ticks received since the current page opened; the logs label it milliseconds.
     */
    private long           timeShowingScreen     = 0;
    /**
     * Index of the page being timed; openedNewScreen reads it before replacing it with the new
     * index.
     */
    private int            currentScreenPosition = 0;

    @Inject
    public OnboardingPresenter(IOnboardingRouer iOnboardingRouer) {
        router = iOnboardingRouer;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The timer starts only on the first attach, so a reattached view does not start a second
        // timer.
        startTimer();
    }

    /**
     * Запуск подсчета времени затраченного пользователем при просмотре онбординга
     */
    private void startTimer() {
        // A tick is emitted every millisecond. Ticks the main thread cannot keep up with are
        // dropped, and dropped ticks are never counted; for example, 1500 ticks delivered before a
        // swipe give a reported time of 1500.
        subscriptionTimer =
                Observable.interval(1, TimeUnit.MILLISECONDS).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                timeShowingScreen++;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                logE("Don`t start timer", throwable);
                                throwable.printStackTrace();
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                timeShowingScreen = 0;
                            }
                        })
                        .subscribe();
        logD("Start timer. subscribe");
    }

    private void stopTimer() {
        // The null check covers onDestroy running before startTimer ever assigned the
        // subscription.
        if (subscriptionTimer != null) {
            logD("Stop timer. unsubscribe");
            subscriptionTimer.unsubscribe();
        }
    }

    /**
     * Показал новый экран онбординга - будет послана отчетность об успешном прохождении экрана.
     *
     * @param index - позиция нового экрана
     */
    public void openedNewScreen(int index) {
        //посылаем метрику про окончания текущего экрана
        switch (currentScreenPosition) {
            case 0:
                logD("Пройден экран 1 (кнопка или свайп). Время в мсек = " + timeShowingScreen);
                sendMetrics(R.string.metrica_intro_tutorial_screens_complete_one);
                break;
            case 1:
                logD("Пройден экран 2 (кнопка или свайп). Время в мсек = " + timeShowingScreen);
                sendMetrics(R.string.metrica_intro_tutorial_screens_complete_two);
                break;
            case 2:
                logD("Пройден экран 3 (кнопка или свайп). Время в мсек = " + timeShowingScreen);
                sendMetrics(R.string.metrica_intro_tutorial_screens_complete_three);
                break;
        }

        // Position and counter are updated only after sendMetrics, so the event carries the time
        // for the page that was left.
        currentScreenPosition = index;
        timeShowingScreen = 0;
    }

    @Override
    public void onDestroy() {
        // The counter is reset before unsubscribing, so no value from this presenter carries over.
        timeShowingScreen = 0;
        stopTimer();
        super.onDestroy();
    }

    public void onCompleteClicked() {
        // Always reports the third page, whatever currentScreenPosition holds.
        logD("Пройден экран 3 (кнопка или свайп). Время в мсек = " + timeShowingScreen);
        sendMetrics(R.string.metrica_intro_tutorial_screens_complete_three);

        // Clearing the first-start flag happens before navigation; context comes from setContext,
        // which OnboardingActivity calls during onCreate.
        PreferenceManager.getInstance(context).setIsFirstStart(false);
        router.showAuthActivity(context);
    }

    /**
     * Формирование и отсылка метрик
     */
    private void sendMetrics(int eventNameId) {
        // Attribute names and values are matched by position: the IP address comes first, then the
        // current tick count as a string. For example, a tick count of 1500 is sent as "1500".
        AppMetricaUtils.sendEvent(false, eventNameId, Arrays.asList(
                R.string.metrica_event_attribute_ip_address,
                R.string.metrica_event_attribute_time_onboarding)
                , Arrays.asList(Utils.getIPAddress(), String.valueOf(timeShowingScreen)));

    }
}
