/*
 * First-run onboarding screen that shows instruction pages in a ViewPager under a page controller.
 * The activity injects its presenter and gives it this context before the base onCreate runs, then
 * attaches the adapter. Page changes and the complete button reach the activity through
 * PageControllerView.OnStateListener and are passed on to OnboardingPresenter.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity;
import info.zalvirex.mobile.viper.common.Layout;

import javax.inject.Inject;

/**
 * Экран нобардинга - первоначальные инструкции
 */

@Layout(R.layout.intro_activity)
public class OnboardingActivity extends ABaseActivity implements PageControllerView.OnStateListener, MvpView {
    /**
     * Dagger fills this field, and the framework's binder reads it back through provide() and
     * reassigns it, so both paths refer to the same instance.
     */
    @InjectPresenter
    @Inject
    OnboardingPresenter presenter;
    @BindView(R.id.pcvOnboarding)
    PageControllerView  pcvOnboarding;
    @BindView(R.id.viewPager)
    ViewPager           viewpager;

    @ProvidePresenter
    OnboardingPresenter provide() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection and setContext happen before super.onCreate, so the presenter already exists
        // and holds a context when the base class and the presenter binder run.
        App.getOnboardingComponent().inject(this);
        presenter.setContext(this);

        super.onCreate(savedInstanceState);

        setupViewPager();
    }

    /**
     * The controller receives both the listener and the pager, so swipes and button presses can
     * report back through onScreenShowed and onCompleteClicked.
     */
    private void setupViewPager() {
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager());

        viewpager.setAdapter(adapter);

        pcvOnboarding.setListener(this);
        pcvOnboarding.setViewPager(viewpager);
    }

    @Override
    public void onScreenShowed(int index) {
        // The index is the page now shown; the presenter uses its own stored position to report
        // the page being left.
        presenter.openedNewScreen(index);
    }

    @Override
    public void onCompleteClicked() {
        presenter.onCompleteClicked();
    }
}
