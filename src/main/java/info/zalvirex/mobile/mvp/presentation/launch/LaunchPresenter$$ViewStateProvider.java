/*
 * Gives each LaunchPresenter a fresh ILaunchView$$State, which records the presenter's view calls
 * and forwards them to attached views.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LaunchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ILaunchView$$State();
    }
}
