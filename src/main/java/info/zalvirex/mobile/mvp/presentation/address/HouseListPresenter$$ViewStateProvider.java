/*
 * Supplies a view state: each call to getViewState builds a new IListView$$State, with its element
 * type inferred by the diamond, and returns it as a state for any MvpView.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import info.zalvirex.mobile.mvp.presentation.common.IListView$$State;

public class HouseListPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new IListView$$State<>();
  }
}
