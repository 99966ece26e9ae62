/*
 * Requests button information from the settings interactor each time a view attaches and passes
 * the result on as setupButtonConnect. Results go through getViewState rather than the view
 * itself, and failures are only logged, so the view keeps whatever it showed before.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.interactors.settings.ISettingsInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.presentation.common.ABasePresenter;

import javax.inject.Inject;

import rx.Subscriber;

@PerUseCase
@InjectViewState
public class AuthMainPresenter extends ABasePresenter<IAuthMainView> {

    ISettingsInteractor interactor;
    IAuthMainRouter router;

    @Inject
    public AuthMainPresenter(ISettingsInteractor interactor, IAuthMainRouter router) {
        this.interactor = interactor;
        this.router = router;
    }

    @Override
    public void attachView(IAuthMainView view) {
        super.attachView(view);
        // Runs after super.attachView so the view is registered first, and each attach starts a
        // new request, so reattaching loads the info again.
        loadButtonInfo(1);
    }

    private void loadButtonInfo(int buttonType) {
        // onNext forwards every ButtonInfo the interactor emits; onError logs and prints the stack
        // trace and sends nothing to the view.
        interactor.getButtonInfo(new Subscriber<ButtonInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logE("Error when loading info about button", e);
                e.printStackTrace();
            }

            @Override
            public void onNext(ButtonInfo info) {
                getViewState().setupButtonConnect(info);
            }
        }, buttonType);
    }
}
