/*
 * Full-screen launch screen that shows a version label while LaunchPresenter chooses where to
 * navigate. Dagger fills the presenter field, and provide returns that same instance to Moxy.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity;
import info.zalvirex.mobile.viper.common.Layout;

import javax.inject.Inject;

@Layout(R.layout.activity_launch)
public class LaunchActivity extends ABaseActivity implements ILaunchView {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @InjectPresenter
    @Inject
    LaunchPresenter presenter;

    @ProvidePresenter
    LaunchPresenter provide() {
        // Returns the injected field as is. If provide runs before inject, it returns null.
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection and setContext run before super.onCreate, so the presenter exists and has a
        // Context before the base class takes over. The presenter needs that Context to read
        // preferences and to route.
        App.getLaunchComponent().inject(this);
        presenter.setContext(this);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // The version shown is a fixed literal rather than a value read at run time.
        this.tvVersion.setText("1.12.5.233");
    }
}
