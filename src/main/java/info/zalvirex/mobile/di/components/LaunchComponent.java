/*
 * Per-activity subcomponent that fills LaunchActivity's injected members from launch and banner
 * bindings. @PerActivity instances are reused only within one LaunchComponent.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.di.modules.BannerModule;
import info.zalvirex.mobile.di.modules.LaunchModule;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;

@Subcomponent(modules = {
        LaunchModule.class,
        BannerModule.class
})
@PerActivity
public interface LaunchComponent {
    void inject(LaunchActivity activity);
}
