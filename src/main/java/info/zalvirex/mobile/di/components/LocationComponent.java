/*
 * Use-case-scoped subcomponent that injects LocationService, using the LocationModule instance
 * that the caller passed to AppComponent.getLocationComponent.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.di.modules.LocationModule;
import info.zalvirex.mobile.mvp.domain.services.LocationService;

@Subcomponent(modules = {
        LocationModule.class
})
@PerUseCase
public interface LocationComponent {
    void inject(LocationService service);
}
