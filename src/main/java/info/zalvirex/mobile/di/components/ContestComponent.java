/*
 * Per-activity subcomponent that injects ChatActivity from contest and misc bindings. Its scoped
 * repository and mapper live as long as the component instance.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.di.modules.ContestModule;
import info.zalvirex.mobile.di.modules.MiscModule;

@Subcomponent(modules = {
        ContestModule.class,
        MiscModule.class
})
@PerActivity
public interface ContestComponent {
    void inject(ChatActivity activity);
}
