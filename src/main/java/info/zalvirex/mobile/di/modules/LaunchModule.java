/*
 * Binds ILaunchRouter to a new LaunchRouter, with @PerActivity limiting it to one router per
 * activity scope.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.mvp.presentation.launch.ILaunchRouter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchRouter;

@dagger.Module
@Deprecated
public class LaunchModule {
    @PerActivity
    @Provides
    ILaunchRouter router() {
        return new LaunchRouter();
    }
}
