/*
 * Returns a new IAuthMainView$$State on each call, giving AuthMainPresenter the object that stands
 * between it and its views.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthMainPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new IAuthMainView$$State();
    }
}
