/*
 * Decides where the app goes after launch. Attaching a view starts one banner load, and when that
 * load ends, with or without an error, the presenter routes through ILaunchRouter. It routes to
 * onboarding on first start, otherwise to the main screen if the current user has a non-empty
 * access token, and otherwise to sign-in. Routing and the preference check use the inherited
 * context, which LaunchActivity sets before super.onCreate.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC;
import info.zalvirex.mobile.mvp.presentation.common.ABasePresenter;
import info.zalvirex.mobile.profile.ProfileHelper;

import java.util.List;

import javax.inject.Inject;

@InjectViewState
@PerActivity
public class LaunchPresenter extends ABasePresenter<ILaunchView> {

    private IBannerInteractor bannerInteractor;
    private ILaunchRouter router;
    /**
     * True from the start of a load until its onFinally runs. While it is true, repeated attaches
     * cannot start parallel loads that would each navigate.
     */
    private boolean bannersLoading;

    @Inject
    public LaunchPresenter(IBannerInteractor bannerInteractor, ILaunchRouter router) {
        this.bannerInteractor = bannerInteractor;
        this.router = router;
    }

    @Override
    public void attachView(ILaunchView view) {
        super.attachView(view);
        // An attach starts a banner load and, when it finishes, a navigation, unless one is already running.
        if (!bannersLoading) {
            bannersLoading = true;
            loadBannersFromServer();
        }
    }

    private void loadBannersFromServer() {
        bannerInteractor.loadBannerFromServer(new SubRX<>(new SubRX.IFinally<List<BannerDC>>() {
            @Override
            public void onFinally(List<BannerDC> result, Throwable e) {
                // Reset first so that a later attach can load again, even if the routing below
                // throws.
                bannersLoading = false;
                if (e != null) {
                    logE("error when get banners", e);
                    e.printStackTrace();
                }
                // First start takes precedence: the result, the deep link, and the user are not
                // examined.
                if (PreferenceManager.getInstance(context).isFirstStart()) {
                    delayedRoutingOnboarding();
                    return;
                }
                DeepLink deepLink = null;
                // Any non-empty result, for example 3 banners, opens the main screen at "/news". A
                // null or empty result, as after an error, passes a null deep link.
                if (result != null && result.size() > 0) {
                    deepLink = new DeepLink("/news");
                }
                User user = ProfileHelper.getCurrentUser();
                // A user with a null or empty token counts as signed out. For example, a token of
                // "" leads to the sign-in screen.
                if (user != null && user.getAccessToken() != null && !user.getAccessToken()
                        .isEmpty()) {
                    delayedRoutingMain(deepLink);
                } else {
                    delayedRoutingAuth();
                }
            }
        }));
    }

    private void delayedRoutingOnboarding() {
        router.showOnBoarding(context);
    }

    private void delayedRoutingAuth() {
        router.showAuthActivity(context);
    }

    private void delayedRoutingMain(final DeepLink deepLink) {
        router.showMainActivity(context, deepLink);
    }

}
