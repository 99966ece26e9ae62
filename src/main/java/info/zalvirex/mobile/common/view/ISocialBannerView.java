package info.zalvirex.mobile.common.view;

/**
 * Banner visibility; the presenter decides when each call happens.
 */
public interface ISocialBannerView {
    /**
     * Показать баннер
     */
    void show();

    /**
     * Скрыть баннер
     */
    void hide();
}
