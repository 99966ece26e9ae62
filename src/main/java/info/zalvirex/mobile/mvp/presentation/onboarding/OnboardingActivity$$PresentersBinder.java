/*
 * Tells the MVP framework that OnboardingActivity has one presenter field, how to get that
 * presenter and how to store it in the activity.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity$$PresentersBinder extends PresenterBinder<OnboardingActivity> {
  @Override
  public List<PresenterField<OnboardingActivity>> getPresenterFields() {
    // The list is sized for the activity's single presenter field.
    ArrayList<PresenterField<OnboardingActivity>> presenters = new ArrayList<PresenterField<OnboardingActivity>>(1);

    presenterBinder presenterBinderInf = new presenterBinder();
    presenters.add(presenterBinderInf);

    return presenters;
  }

  public class presenterBinder extends PresenterField<OnboardingActivity> {
    public presenterBinder() {
      // The field is named "presenter", is a LOCAL presenter and has type OnboardingPresenter.
      super("presenter", PresenterType.LOCAL, null, OnboardingPresenter.class);
    }

    @Override
    public void bind(OnboardingActivity target, MvpPresenter presenter) {
      // The cast is valid because providePresenter only hands out OnboardingPresenter instances.
      target.presenter = (OnboardingPresenter)presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(OnboardingActivity delegated) {
      // Delegates to provide(), which returns the instance injected by Dagger; if injection has
      // not run yet, this returns null.
      return delegated.provide();
    }
  }
}
