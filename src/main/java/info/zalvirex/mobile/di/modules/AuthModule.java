/*
 * Supplies the address router and the main router, each built with no arguments. Both are
 * @PerUseCase, so one component instance hands the same router instance to every screen it
 * injects.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressRouter;
import info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressRouter;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthMainRouter;
import info.zalvirex.mobile.mvp.presentation.auth.main.IAuthMainRouter;

@dagger.Module
public class AuthModule {
    @Provides
    @PerUseCase
    IAuthAddressRouter provideAuthRouter() {
        return new AuthAddressRouter();
    }

    @Provides
    @PerUseCase
    IAuthMainRouter provideAuthMainRouter() {
        return new AuthMainRouter();
    }
}
