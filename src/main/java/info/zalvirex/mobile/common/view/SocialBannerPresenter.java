/*
 * Decides whether the social-account banner is visible and passes the user's dismissal on to the
 * payment interactor. doRequestForShow checks the current VK profile first, then a cached answer,
 * and only then asks the interactor. The interactor's reply is cached, so later calls skip the
 * request.
 */
package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.viper.APresenter;

public class SocialBannerPresenter extends APresenter<SocialBannerView, MainActivity> implements ISocialBannerPresenter {

    private PaymentInteractor interactor;

    /**
     * Three states: -1 means not yet asked, 1 means show and 0 means hide. The value lasts as long
     * as this presenter.
     */
    private int cacheOfResult = -1;

    public SocialBannerPresenter(PaymentInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void doRequestForShow() {

        VkProfileRealm vkProfileRealm = ProfileHelper.getCurrentVkProfile();
        // A linked VK profile hides the banner without touching the cache, so once the profile is
        // gone the cached or fetched answer applies again.
        if (vkProfileRealm != null) {
            setVisibleView(false);
            return;
        }

        if (cacheOfResult != -1) {
            setVisibleView(cacheOfResult == 1);
        } else {
            interactor.isShowSocialBanner(new SubRX<>(new SubRX.IFinally<Boolean>() {
                @Override
                public void onFinally(Boolean result, Throwable throwable) {
                    // On error the banner is shown
                    boolean isShow = throwable != null || result;
                    setVisibleView(isShow);
                    cacheOfResult = isShow ? 1 : 0;
                }
            }));
        }
    }

    @Override
    public void doHideSocialBanner() {
        interactor.doHideSocialBanner(new SubRX<>(new SubRX.IFinally<Boolean>() {
            @Override
            public void onFinally(Boolean result, Throwable throwable) {
                // Only logs the outcome, because the view has already hidden itself before calling
                // this.
                Log.d("EAC","result: " + result);
            }
        }));
    }

    private void setVisibleView(boolean aBoolean) {
        if (aBoolean) {
            getView().show();
        } else {
            getView().hide();
        }
    }
}
