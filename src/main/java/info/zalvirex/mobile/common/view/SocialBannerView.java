/*
 * Banner view that starts hidden and asks its presenter whether to appear. Tapping it opens the
 * social-connection screen, and pressing its close icon hides it for good. The presenter reaches
 * back through show and hide, which only toggle visibility.
 */
package info.zalvirex.mobile.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ConnectSocialActivity;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

import javax.inject.Inject;

@Layout(value = R.layout.banner_social_bind)
public class SocialBannerView extends AViperView<ISocialBannerPresenter> implements ISocialBannerView {

    @Inject
    ISocialBannerPresenter presenter;

    @BindView(R.id.ivCloseVkBanner)
    ImageView ivCloseVkBanner;

    /**
     * Set once by the close icon and never cleared, so doRequestForShow stops consulting the
     * presenter for the rest of this view's life.
     */
    private boolean isPressHide;

    public SocialBannerView(@NonNull Fragment fragment) {
        super(fragment);
        init();
    }

    public SocialBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public ISocialBannerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getPaymentComponent().inject(this);
        // Must follow injection, since presenter is null until the component fills it; setView
        // lets the presenter's getView() reach this banner.
        presenter.setView(this);
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the banner records the same event in both analytics services
                // before opening the connect screen.
                MixpanelUtils.sendEventWithUserInfo(R.string.appmetrica_payment_begin_attaching_vk_profile_from_balance);
                AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_begin_attaching_vk_profile_from_balance);
                ConnectSocialActivity.show(getContext());
            }
        });

        ivCloseVkBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPressHide = true;
                // Hides locally at once rather than waiting for the interactor, whose reply is
                // only logged.
                setVisibility(GONE);
                presenter.doHideSocialBanner();
            }
        });
        // Hidden by default, so the banner appears only after the presenter calls show.
        setVisibility(GONE);
    }

    public void doRequestForShow() {
        if (isPressHide) return;
        presenter.doRequestForShow();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
