/*
 * Gives OnboardingPresenter a plain MvpView view state, matching its MvpView type parameter.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.MvpView$$State;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OnboardingPresenter$$ViewStateProvider extends ViewStateProvider
{
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MvpView$$State();
  }
}
