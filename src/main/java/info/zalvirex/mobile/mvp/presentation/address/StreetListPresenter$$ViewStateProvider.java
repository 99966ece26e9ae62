/*
 * Supplies the view state for the street list presenter: each getViewState call returns a new
 * IListView$$State that relays list view commands.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import info.zalvirex.mobile.mvp.presentation.common.IListView$$State;

public class StreetListPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new IListView$$State();
  }
}
