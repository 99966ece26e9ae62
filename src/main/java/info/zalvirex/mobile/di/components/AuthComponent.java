/*
 * Use-case-scoped subcomponent that joins the address lookup bindings with the auth routers, and
 * injects the three address-selection activities and the auth, address-page and login fragments.
 * @PerUseCase bindings are cached per AuthComponent instance. Screens injected from the same
 * instance therefore share one interactor, repository and router, while a newly obtained
 * AuthComponent builds fresh ones.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.di.modules.AddressModule;
import info.zalvirex.mobile.di.modules.AuthModule;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment;
import info.zalvirex.mobile.mvp.presentation.login.AuthLoginPageFragment;

@PerUseCase
@Subcomponent(modules = {
        AddressModule.class,
        AuthModule.class
})
public interface AuthComponent {
    void inject(SelectHouseNumberActivity activity);
    void inject(SelectStreetActivity activity);
    void inject(SelectTownActivity activity);
    void inject(AuthLoginPageFragment fragment);
    void inject(AuthAddressPageFragment fragment);
    void inject(AuthFragment fragment);
}
