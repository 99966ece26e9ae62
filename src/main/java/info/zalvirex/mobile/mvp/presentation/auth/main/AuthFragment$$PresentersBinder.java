/*
 * Tells Moxy how to create and inject AuthFragment's presenter. getPresenterFields returns one
 * field descriptor. Its providePresenter takes the instance AuthFragment supplies, and its bind
 * writes the resulting presenter into AuthFragment.presenter.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthFragment$$PresentersBinder extends PresenterBinder<AuthFragment>
{
    @Override
    public List<PresenterField<AuthFragment>> getPresenterFields()
    {
        List<PresenterField<AuthFragment>> presenters = new ArrayList<>(1);

        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<AuthFragment>
    {
        public presenterBinder()
        {
            // LOCAL with a null tag ties the presenter to this fragment rather than a global
            // scope, and the class argument fixes its type as AuthMainPresenter.
            super("presenter", PresenterType.LOCAL, null, AuthMainPresenter.class);
        }

        @Override
        public void bind(AuthFragment target, MvpPresenter presenter)
        {
            target.presenter = (AuthMainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthFragment target)
        {
            return target.providePresenter();
        }
    }
}
