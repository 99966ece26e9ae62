/*
 * Per-activity subcomponent whose only target is CurrentUserView, filled from profile bindings and
 * whatever the singleton parent exposes.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.di.modules.ProfileModule;
import info.zalvirex.mobile.profile.view.CurrentUserView;

@Subcomponent(modules = {
        ProfileModule.class
})
@PerActivity
public interface ProfileComponent {
    void inject(CurrentUserView view);
}
