/*
 * Supplies the view state for the auth address presenter: each getViewState call returns a new
 * IAuthAddressView$$State.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthAddressPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new IAuthAddressView$$State();
  }
}
