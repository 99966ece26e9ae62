package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import info.zalvirex.mobile.mvp.presentation.address.HouseListPresenter;
import info.zalvirex.mobile.mvp.presentation.address.HouseListPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.address.StreetListPresenter;
import info.zalvirex.mobile.mvp.presentation.address.StreetListPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.address.TownPresenter;
import info.zalvirex.mobile.mvp.presentation.address.TownPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPresenter;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthMainPresenter;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthMainPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchPresenter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingPresenter;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingPresenter$$ViewStateProvider;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity$$PresentersBinder;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhPresenter;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhPresenter$$ViewStateProvider;

/**
 * Index of the app's Moxy glue: MvpPresenter asks it for the view state of its class, MvpProcessor
 * for the presenter binders of a view, ViewCommands for a shared strategy instance.
 */
public final class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders;
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    private static Map<Class<?>, Object> sStrategies;

    static {
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(HouseListPresenter.class, new HouseListPresenter$$ViewStateProvider());
        sViewStateProviders.put(StreetListPresenter.class, new StreetListPresenter$$ViewStateProvider());
        sViewStateProviders.put(TownPresenter.class, new TownPresenter$$ViewStateProvider());
        sViewStateProviders.put(AuthAddressPresenter.class, new AuthAddressPresenter$$ViewStateProvider());
        sViewStateProviders.put(AuthMainPresenter.class, new AuthMainPresenter$$ViewStateProvider());
        sViewStateProviders.put(LaunchPresenter.class, new LaunchPresenter$$ViewStateProvider());
        sViewStateProviders.put(OnboardingPresenter.class, new OnboardingPresenter$$ViewStateProvider());
        sViewStateProviders.put(PaymentJkhPresenter.class, new PaymentJkhPresenter$$ViewStateProvider());

        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(SelectHouseNumberActivity.class, Arrays.<Object>asList(new SelectHouseNumberActivity$$PresentersBinder()));
        sPresenterBinders.put(SelectStreetActivity.class, Arrays.<Object>asList(new SelectStreetActivity$$PresentersBinder()));
        sPresenterBinders.put(SelectTownActivity.class, Arrays.<Object>asList(new SelectTownActivity$$PresentersBinder()));
        sPresenterBinders.put(AuthAddressPageFragment.class, Arrays.<Object>asList(new AuthAddressPageFragment$$PresentersBinder()));
        sPresenterBinders.put(AuthFragment.class, Arrays.<Object>asList(new AuthFragment$$PresentersBinder()));
        sPresenterBinders.put(LaunchActivity.class, Arrays.<Object>asList(new LaunchActivity$$PresentersBinder()));
        sPresenterBinders.put(OnboardingActivity.class, Arrays.<Object>asList(new OnboardingActivity$$PresentersBinder()));
        sPresenterBinders.put(PaymentJkhActivity.class, Arrays.<Object>asList(new PaymentJkhActivity$$PresentersBinder()));

        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
