/*
 * Tells Moxy how to fill LaunchActivity's presenter field. getPresenterFields returns a single
 * binding of PresenterType.LOCAL for LaunchPresenter. Its providePresenter takes the instance from
 * the activity's provide method, and its bind casts that instance and writes it into the presenter
 * field.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity$$PresentersBinder extends PresenterBinder<LaunchActivity> {
    public class presenterBinder extends PresenterField<LaunchActivity> {
        public presenterBinder() {
            super(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    LaunchPresenter.class
            );
        }

        @Override
        public void bind(LaunchActivity target, MvpPresenter presenter) {
            // The cast holds because this binding is declared for LaunchPresenter.class.
            target.presenter = (LaunchPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LaunchActivity target) {
            return target.provide();
        }
    }

    @Override
    public List<PresenterField<LaunchActivity>> getPresenterFields() {
        // The initial capacity of 1 matches the single presenter field.
        List<PresenterField<LaunchActivity>> presenters = new ArrayList<PresenterField<LaunchActivity>>(1);
        presenters.add(new presenterBinder());
        return presenters;
    }
}
