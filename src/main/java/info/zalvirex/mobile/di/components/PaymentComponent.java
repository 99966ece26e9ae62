/*
 * Per-activity subcomponent for the payment screens: the payment, card manager, web payment, self
 * payment and payment detail fragments, plus the user card, social banner and pay item views. It
 * merges the payment, profile and misc modules, so every target can receive bindings from all
 * three. Targets injected from the same component instance share its @PerActivity objects. Each
 * inject call fills the target's members and returns nothing.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.common.view.ABasePayItemView;
import info.zalvirex.mobile.common.view.SocialBannerView;
import info.zalvirex.mobile.common.view.UserCardItemView;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.di.modules.MiscModule;
import info.zalvirex.mobile.di.modules.PaymentModule;
import info.zalvirex.mobile.di.modules.ProfileModule;
import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.fragment.payment.PaymentFragment;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.fragment.payment.SelfPaymentFragmentNew;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailFragment;

@Subcomponent(modules = {
        PaymentModule.class,
        ProfileModule.class,
        MiscModule.class
})
@PerActivity
public interface PaymentComponent {
    void inject(UserCardItemView view);

    void inject(PaymentFragment paymentFragment);

    void inject(CardManagerFragment cardManagerFragment);

    void inject(PaymentWebFragment paymentWebFragment);

    void inject(SocialBannerView view);

    void inject(SelfPaymentFragmentNew selfPaymentFragmentNew);

    void inject(PaymentDetailFragment paymentDetailFragment);

    // Members injection follows the declared parameter type. A subclass passed here receives only
    // the @Inject members declared on ABasePayItemView and its supertypes.
    void inject(ABasePayItemView view);
}
