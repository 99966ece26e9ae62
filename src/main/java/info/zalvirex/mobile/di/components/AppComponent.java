/*
 * Singleton root graph built from the app, network, settings and banner modules. Each getter
 * returns a child subcomponent that can use the root's bindings and adds its own modules.
 * Singleton bindings are shared across every subcomponent taken from one AppComponent instance.
 */
package info.zalvirex.mobile.di.components;

import dagger.Component;

import info.zalvirex.mobile.di.modules.AppModule;
import info.zalvirex.mobile.di.modules.BannerModule;
import info.zalvirex.mobile.di.modules.LocationModule;
import info.zalvirex.mobile.di.modules.NetModule;
import info.zalvirex.mobile.di.modules.SettingsModule;

import javax.inject.Singleton;

@Component(
        modules = {
                AppModule.class,
                NetModule.class,
                SettingsModule.class,
                BannerModule.class
        })
@Singleton
public interface AppComponent {
    LaunchComponent getLaunchComponent();
    AuthComponent getAuthComponent();
    OnboardingComponent getOnboardingComponent();
    ContestComponent getContestComponent();
    PaymentComponent getPaymentComponent();
    ProfileComponent getProfileComponent();
    MiscComponent getMiscComponent();
    // The only factory method that takes an argument: callers must build and pass the
    // LocationModule the subcomponent will use.
    LocationComponent getLocationComponent(LocationModule module);
}
