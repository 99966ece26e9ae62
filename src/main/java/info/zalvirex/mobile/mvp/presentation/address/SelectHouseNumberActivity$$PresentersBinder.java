/*
 * Tells the MVP library how SelectHouseNumberActivity holds its presenter: a single field,
 * presenter, of type HouseListPresenter. The library gets the instance through the activity's own
 * providePresenter, so it receives the Dagger-injected one, and bind writes it back; the field is
 * package-private, which lets this same-package class assign it.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SelectHouseNumberActivity$$PresentersBinder extends PresenterBinder<SelectHouseNumberActivity> {
  @Override
  public List<PresenterField<SelectHouseNumberActivity>> getPresenterFields() {
    List<PresenterField<SelectHouseNumberActivity>> presenters = new ArrayList<>(1);
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField<SelectHouseNumberActivity> {
    public presenterBinder() {
      super("presenter", PresenterType.LOCAL, null, HouseListPresenter.class);
    }

    @Override
    public void bind(SelectHouseNumberActivity target, MvpPresenter presenter) {
      target.presenter = (HouseListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(SelectHouseNumberActivity target) {
      return target.providePresenter();
    }
  }
}
