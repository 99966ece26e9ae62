package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter for SocialBannerView, routed through MainActivity.
 */
public interface ISocialBannerPresenter extends IPresenter<SocialBannerView, MainActivity> {
    /**
     * Запрос на показ баннера
     */
    void doRequestForShow();

    /**
     * Нужно скрыть баннер
     */
    void doHideSocialBanner();
}
