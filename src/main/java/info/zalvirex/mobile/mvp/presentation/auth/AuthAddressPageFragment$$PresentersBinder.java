/*
 * Tells Moxy how to fill AuthAddressPageFragment's presenter field. getPresenterFields returns one
 * PresenterField entry. That entry gets the instance from the fragment's providePresenter, then
 * casts it and stores it back into the fragment's presenter field.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthAddressPageFragment$$PresentersBinder extends PresenterBinder<AuthAddressPageFragment> {

  public List<PresenterField<AuthAddressPageFragment>> getPresenterFields() {
    // Sized for the one presenter field this fragment declares.
    List<PresenterField<AuthAddressPageFragment>> list = new ArrayList<>(1);
    list.add(new presenterBinder());

    return list;
  }

  /**
   * Binds the local AuthAddressPresenter to the fragment's presenter field.
   */
  public class presenterBinder extends PresenterField<AuthAddressPageFragment> {
    public presenterBinder() {
      // Registers the field named "presenter" as a LOCAL presenter with no tag, of class
      // AuthAddressPresenter.
      super("presenter", PresenterType.LOCAL, null, AuthAddressPresenter.class);
    }

    @Override
    public void bind(AuthAddressPageFragment target, MvpPresenter presenter) {
      // The cast throws if the presenter passed in is not an AuthAddressPresenter.
      target.presenter = (AuthAddressPresenter)presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(AuthAddressPageFragment target) {
      // Moxy takes the instance from the fragment rather than creating its own, so it gets
      // whatever the fragment's providePresenter returns.
      return target.providePresenter();
    }
  }
}
