/*
 * Describes to the MVP library the single presenter field of SelectStreetActivity, named presenter
 * and typed StreetListPresenter. The instance comes from the activity's providePresenter, so the
 * library reuses the one Dagger injected, and bind casts it and stores it back in the
 * package-private field, reachable because this class shares the package.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SelectStreetActivity$$PresentersBinder extends PresenterBinder<SelectStreetActivity> {
  @Override
  public List<PresenterField<SelectStreetActivity>> getPresenterFields() {
    List<PresenterField<SelectStreetActivity>> presenters = new ArrayList<>(1);
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField<SelectStreetActivity> {
    public presenterBinder() {
      super("presenter", PresenterType.LOCAL, null, StreetListPresenter.class);
    }

    @Override
    public void bind(SelectStreetActivity target, MvpPresenter presenter) {
      target.presenter = (StreetListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(SelectStreetActivity target) {
      return target.providePresenter();
    }
  }
}
