/*
 * Wires the app's object graph with Dagger. DaggerAppComponent.builder() collects the modules, and
 * build() constructs the root component, whose initialize() creates app-wide providers for the
 * Context, two OkHttp clients, Gson, REST clients, downloads and settings. Eight getter methods
 * each hand out a new subcomponent: payment, auth, launch, onboarding, contest, profile, location
 * and misc. Each subcomponent is a non-static inner class that reads the root's providers through
 * DaggerAppComponent.this and adds its own modules and providers. Activities, fragments, views and
 * services call a subcomponent's inject method, which sets their presenter or other fields through
 * the matching MembersInjector. Providers wrapped in DoubleCheck keep one memoized object for the
 * life of their holder, while the other providers and the private get methods build anew on each
 * call.
 */
package info.zalvirex.mobile.di.components;

import android.app.DownloadManager;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.activity.ChatActivity_MembersInjector;
import info.zalvirex.mobile.activity.ConnectSocialActivity;
import info.zalvirex.mobile.activity.ConnectSocialActivity_MembersInjector;
import info.zalvirex.mobile.activity.ConnectSocialPresenter;
import info.zalvirex.mobile.activity.IChatPresenter;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.MainActivity_MembersInjector;
import info.zalvirex.mobile.activity.MainPresenter;
import info.zalvirex.mobile.activity.NewsActivity;
import info.zalvirex.mobile.activity.NewsActivity_MembersInjector;
import info.zalvirex.mobile.activity.NewsPresenter;
import info.zalvirex.mobile.activity.SubjectsActivityJoin;
import info.zalvirex.mobile.activity.SubjectsActivityJoin_MembersInjector;
import info.zalvirex.mobile.activity.SubjectsJoinPresenter;
import info.zalvirex.mobile.activity.WebViewActivity;
import info.zalvirex.mobile.chat.tasks.LoadHistoryBackgroundTask;
import info.zalvirex.mobile.chat.tasks.LoadHistoryBackgroundTask_MembersInjector;
import info.zalvirex.mobile.common.view.ABasePayItemView;
import info.zalvirex.mobile.common.view.ABasePayItemView_MembersInjector;
import info.zalvirex.mobile.common.view.IPayItemPresenter;
import info.zalvirex.mobile.common.view.ISocialBannerPresenter;
import info.zalvirex.mobile.common.view.IUserCardPresenter;
import info.zalvirex.mobile.common.view.SocialBannerView;
import info.zalvirex.mobile.common.view.SocialBannerView_MembersInjector;
import info.zalvirex.mobile.common.view.UserCardItemView;
import info.zalvirex.mobile.common.view.UserCardItemView_MembersInjector;
import info.zalvirex.mobile.data.operation.RefreshTokenOperation;
import info.zalvirex.mobile.data.operation.RefreshTokenOperation_MembersInjector;
import info.zalvirex.mobile.data.service.GcmIntentService;
import info.zalvirex.mobile.data.service.GcmIntentService_MembersInjector;
import info.zalvirex.mobile.data.service.MessageProcessor;
import info.zalvirex.mobile.data.service.MessageProcessor_MembersInjector;
import info.zalvirex.mobile.di.modules.AddressModule;
import info.zalvirex.mobile.di.modules.AddressModule_AddressInteractorFactory;
import info.zalvirex.mobile.di.modules.AddressModule_AddressRepositoryFactory;
import info.zalvirex.mobile.di.modules.AddressModule_LocalStorageFactory;
import info.zalvirex.mobile.di.modules.AddressModule_RestApiFactory;
import info.zalvirex.mobile.di.modules.AppModule;
import info.zalvirex.mobile.di.modules.AppModule_GetContextFactory;
import info.zalvirex.mobile.di.modules.AuthModule;
import info.zalvirex.mobile.di.modules.AuthModule_ProvideAuthMainRouterFactory;
import info.zalvirex.mobile.di.modules.AuthModule_ProvideAuthRouterFactory;
import info.zalvirex.mobile.di.modules.BannerModule;
import info.zalvirex.mobile.di.modules.BannerModule_BannerInteractor$glmobile_1_12_5_releaseFactory;
import info.zalvirex.mobile.di.modules.BannerModule_IBannerRepository$glmobile_1_12_5_releaseFactory;
import info.zalvirex.mobile.di.modules.BannerModule_LocalStorage$glmobile_1_12_5_releaseFactory;
import info.zalvirex.mobile.di.modules.BannerModule_RestApi$glmobile_1_12_5_releaseFactory;
import info.zalvirex.mobile.di.modules.ContestModule;
import info.zalvirex.mobile.di.modules.ContestModule_GetChatPresenterFactory;
import info.zalvirex.mobile.di.modules.ContestModule_GetContestMapperFactory;
import info.zalvirex.mobile.di.modules.ContestModule_GetContestRepositoryFactory;
import info.zalvirex.mobile.di.modules.ContestModule_GetContestRestAPIFactory;
import info.zalvirex.mobile.di.modules.ContestModule_GetContestStorageFactory;
import info.zalvirex.mobile.di.modules.LaunchModule;
import info.zalvirex.mobile.di.modules.LaunchModule_RouterFactory;
import info.zalvirex.mobile.di.modules.LocationModule;
import info.zalvirex.mobile.di.modules.LocationModule_GetLocationInteractorFactory;
import info.zalvirex.mobile.di.modules.LocationModule_GetLocationRepositoryFactory;
import info.zalvirex.mobile.di.modules.LocationModule_GetLocationRestApiFactory;
import info.zalvirex.mobile.di.modules.LocationModule_ProvideGoogleApiClientFactory;
import info.zalvirex.mobile.di.modules.LocationModule_ProvideLocationRequstFactory;
import info.zalvirex.mobile.di.modules.MiscModule;
import info.zalvirex.mobile.di.modules.MiscModule_GetGoogleRestFactory;
import info.zalvirex.mobile.di.modules.MiscModule_GetMiscRestFactory;
import info.zalvirex.mobile.di.modules.NetModule;
import info.zalvirex.mobile.di.modules.NetModule_DownloadManagerFactory;
import info.zalvirex.mobile.di.modules.NetModule_DownloadRepositoryFactory;
import info.zalvirex.mobile.di.modules.NetModule_DownloadRestApiFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetGsonFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetOkHttpClientFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetOkHttpClientWithOutInterceptorFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetRestClientFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetRestClientWithoutTokenFactory;
import info.zalvirex.mobile.di.modules.NetModule_GetTokenInterceptorFactory;
import info.zalvirex.mobile.di.modules.NetModule_UnauthParamInterceptorFactory;
import info.zalvirex.mobile.di.modules.OnboardingModule;
import info.zalvirex.mobile.di.modules.OnboardingModule_RouterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule;
import info.zalvirex.mobile.di.modules.PaymentModule_GetCardManagerPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPayItemPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPaymentDetailPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPaymentMapperFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPaymentPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPaymentRestAPIFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetPaymentStorageFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetSelfPaymentPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetSocialBannerPresenterFactory;
import info.zalvirex.mobile.di.modules.PaymentModule_GetUserCardPresenterFactory;
import info.zalvirex.mobile.di.modules.ProfileModule;
import info.zalvirex.mobile.di.modules.ProfileModule_GetProfileInteractorFactory;
import info.zalvirex.mobile.di.modules.ProfileModule_GetProfileLocalStorageFactory;
import info.zalvirex.mobile.di.modules.ProfileModule_GetProfilePresenterFactory;
import info.zalvirex.mobile.di.modules.ProfileModule_GetProfileRepositoryFactory;
import info.zalvirex.mobile.di.modules.SettingsModule;
import info.zalvirex.mobile.di.modules.SettingsModule_GetInteractorFactory;
import info.zalvirex.mobile.di.modules.SettingsModule_GetRepositoryFactory;
import info.zalvirex.mobile.di.modules.SettingsModule_GetSettingRestApiFactory;
import info.zalvirex.mobile.fragment.AddressSelectPresenter;
import info.zalvirex.mobile.fragment.DetailedInfoFragment;
import info.zalvirex.mobile.fragment.DetailedInfoFragment_MembersInjector;
import info.zalvirex.mobile.fragment.DetailedInfoPresenter;
import info.zalvirex.mobile.fragment.HouseSelectFragment;
import info.zalvirex.mobile.fragment.HouseSelectFragment_MembersInjector;
import info.zalvirex.mobile.fragment.LKFragment;
import info.zalvirex.mobile.fragment.LKFragment_MembersInjector;
import info.zalvirex.mobile.fragment.LKPresenter;
import info.zalvirex.mobile.fragment.MainSupportFragment;
import info.zalvirex.mobile.fragment.MainSupportFragment_MembersInjector;
import info.zalvirex.mobile.fragment.MainSupportPresenter;
import info.zalvirex.mobile.fragment.MapFragment;
import info.zalvirex.mobile.fragment.MapFragment_MembersInjector;
import info.zalvirex.mobile.fragment.MapPresenter;
import info.zalvirex.mobile.fragment.MessagesFragment;
import info.zalvirex.mobile.fragment.MessagesFragment_MembersInjector;
import info.zalvirex.mobile.fragment.MessagesPresenter;
import info.zalvirex.mobile.fragment.NewsListFragment;
import info.zalvirex.mobile.fragment.NewsListFragment_MembersInjector;
import info.zalvirex.mobile.fragment.NewsListPresenter;
import info.zalvirex.mobile.fragment.SettingsFragment;
import info.zalvirex.mobile.fragment.SettingsFragment_MembersInjector;
import info.zalvirex.mobile.fragment.SettingsPresenter;
import info.zalvirex.mobile.fragment.StreetSelectFragment;
import info.zalvirex.mobile.fragment.StreetSelectFragment_MembersInjector;
import info.zalvirex.mobile.fragment.TownSelectFragment;
import info.zalvirex.mobile.fragment.TownSelectFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.NewPhoneFragment;
import info.zalvirex.mobile.fragment.auth.NewPhoneFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.PhoneAuthFragment;
import info.zalvirex.mobile.fragment.auth.PhoneAuthFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.PhoneAuthPresenter;
import info.zalvirex.mobile.fragment.auth.PhoneFillFragment;
import info.zalvirex.mobile.fragment.auth.PhoneFillFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.PhoneFillPresenter;
import info.zalvirex.mobile.fragment.auth.PhonePresenter;
import info.zalvirex.mobile.fragment.auth.PhoneSelectFragment;
import info.zalvirex.mobile.fragment.auth.PhoneSelectFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.PhoneSelectPresenter;
import info.zalvirex.mobile.fragment.auth.VerifyPhoneFragment;
import info.zalvirex.mobile.fragment.auth.VerifyPhoneFragment_MembersInjector;
import info.zalvirex.mobile.fragment.auth.VerifyPhonePresenter;
import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.fragment.payment.CardManagerFragment_MembersInjector;
import info.zalvirex.mobile.fragment.payment.ContractPaymentFragmentNew;
import info.zalvirex.mobile.fragment.payment.ContractPaymentFragmentNew_MembersInjector;
import info.zalvirex.mobile.fragment.payment.ContractPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.ICardManagerPresenter;
import info.zalvirex.mobile.fragment.payment.IPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.ISelfPaymentPresenter;
import info.zalvirex.mobile.fragment.payment.PaymentFragment;
import info.zalvirex.mobile.fragment.payment.PaymentFragment_MembersInjector;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment_MembersInjector;
import info.zalvirex.mobile.fragment.payment.SelfPaymentFragmentNew;
import info.zalvirex.mobile.fragment.payment.SelfPaymentFragmentNew_MembersInjector;
import info.zalvirex.mobile.fragment.payment.detail.IPaymentDetailPresenter;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailFragment;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailFragment_MembersInjector;
import info.zalvirex.mobile.interactors.ContestInteractor;
import info.zalvirex.mobile.mappers.IContestMapper;
import info.zalvirex.mobile.mappers.IPaymentMapper;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor_Factory;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.location.ILocationInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.settings.ISettingsInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.IGoogleRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.IMiscRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.MiscLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.MiscLocalStorage_Factory;
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository_Factory;
import info.zalvirex.mobile.mvp.domain.repositories.address.IAddressRepository;
import info.zalvirex.mobile.mvp.domain.repositories.address.local.IAddressLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.address.rest.IAddressRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.banners.IBannerRepository;
import info.zalvirex.mobile.mvp.domain.repositories.banners.local.IBannerLocalStorage;
import info.zalvirex.mobile.mvp.domain.repositories.banners.rest.IBannerRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.IDownloadCheckRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.IDownloadCheckRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.location.ILocationRepository;
import info.zalvirex.mobile.mvp.domain.repositories.location.rest.ILocationRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.profile.IProfileRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.ISettingsRepository;
import info.zalvirex.mobile.mvp.domain.repositories.settings.rest.ISettingRestApi;
import info.zalvirex.mobile.mvp.domain.services.LocationService;
import info.zalvirex.mobile.mvp.domain.services.LocationService_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.address.HouseListPresenter;
import info.zalvirex.mobile.mvp.presentation.address.HouseListPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.address.StreetListPresenter;
import info.zalvirex.mobile.mvp.presentation.address.StreetListPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.address.TownPresenter;
import info.zalvirex.mobile.mvp.presentation.address.TownPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPresenter;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressRouter;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthMainPresenter;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthMainPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.auth.main.IAuthMainRouter;
import info.zalvirex.mobile.mvp.presentation.launch.ILaunchRouter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchPresenter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.login.AuthLoginPageFragment;
import info.zalvirex.mobile.mvp.presentation.onboarding.IOnboardingRouer;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingPresenter;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingPresenter_Factory;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity_MembersInjector;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhPresenter;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhPresenter_Factory;
import info.zalvirex.mobile.profile.view.CurrentUserView;
import info.zalvirex.mobile.profile.view.CurrentUserView_MembersInjector;
import info.zalvirex.mobile.profile.view.IProfilePresenter;
import info.zalvirex.mobile.repository.IContestRepository;
import info.zalvirex.mobile.repository.PaymentRepository;
import info.zalvirex.mobile.repository.rest.TokenInterceptor;
import info.zalvirex.mobile.repository.rest.UnauthParamInterceptor;
import info.zalvirex.mobile.repository.rest.client.GoogleRestClient;
import info.zalvirex.mobile.repository.rest.client.GoogleRestClient_Factory;
import info.zalvirex.mobile.repository.rest.client.IRestClient;
import info.zalvirex.mobile.repository.rest.client.RestClient;
import info.zalvirex.mobile.repository.rest.client.RestClient_Factory;
import info.zalvirex.mobile.repository.rest.contest.IContestRestAPI;
import info.zalvirex.mobile.repository.rest.payment.IPaymentRestAPI;
import info.zalvirex.mobile.repository.storage.IContestStorage;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Root component. The constructor is private, so the only way in is through Builder. Every
 * provider field is assigned exactly once in initialize() and is then read by the root's own
 * banner methods and by the inner subcomponent classes.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a field, unlike the other modules, because the banner get methods below and
   * LaunchComponentImpl call into this module after construction has finished. It is the instance
   * the Builder was given, or the default the Builder created.
   */
  private BannerModule bannerModule;

  /**
   * Memoized Context from AppModule. It feeds the token interceptor, the DownloadManager, the
   * download repository and, in LocationComponentImpl, the GoogleApiClient.
   */
  private Provider<Context> getContextProvider;

  /**
   * The TokenInterceptor is built once from the Context and is the only interceptor input to the
   * client below.
   */
  private Provider<TokenInterceptor> getTokenInterceptorProvider;

  /**
   * OkHttpClient built from the TokenInterceptor. It backs restClientProvider,
   * getRestClientProvider and the payment subcomponent's own RestClient factory.
   */
  private Provider<OkHttpClient> getOkHttpClientProvider;

  /**
   * One memoized Gson that every REST client in this component uses; RefreshTokenOperation also
   * receives it.
   */
  private Provider<Gson> getGsonProvider;

  /**
   * Memoized UnauthParamInterceptor; its only consumer is the second OkHttp client below.
   */
  private Provider<UnauthParamInterceptor> unauthParamInterceptorProvider;

  /**
   * Second OkHttpClient, built from the UnauthParamInterceptor instead of the TokenInterceptor. It
   * backs getRestClientWithoutTokenProvider, every GoogleRestClient factory in the subcomponents,
   * and RefreshTokenOperation.
   */
  private Provider<OkHttpClient> getOkHttpClientWithOutInterceptorProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new RestClient over the shared token client
   * and Gson. Consumers that wrap themselves in DoubleCheck, such as the download, misc and
   * location REST APIs, call it once and keep the RestClient they got.
   */
  private Provider<RestClient> restClientProvider;

  /**
   * Download REST API over restClientProvider; because it is memoized, it captures a single
   * RestClient on its first get().
   */
  private Provider<IDownloadCheckRestApi> downloadRestApiProvider;

  /**
   * DownloadManager obtained through NetModule from the memoized Context.
   */
  private Provider<DownloadManager> downloadManagerProvider;

  /**
   * Download repository built from the download REST API, the Context and the DownloadManager.
   * PaymentComponentImpl hands this same instance to every PaymentInteractor it builds.
   */
  private Provider<IDownloadCheckRepository> downloadRepositoryProvider;

  /**
   * IRestClient over the unauth-param OkHttp client. It is used by the settings REST API and by
   * AuthComponentImpl's address REST API.
   */
  private Provider<IRestClient> getRestClientWithoutTokenProvider;

  /**
   * The settings chain runs REST API, then repository, then interactor, and each link is memoized.
   */
  private Provider<ISettingRestApi> getSettingRestApiProvider;

  private Provider<ISettingsRepository> getRepositoryProvider;

  /**
   * Settings interactor; AuthComponentImpl passes this same instance to AuthMainPresenter.
   */
  private Provider<ISettingsInteractor> getInteractorProvider;

  /**
   * IRestClient over the token OkHttp client. It feeds the banner REST API (both through the
   * root's banner methods and in LaunchComponentImpl) and the contest REST API.
   */
  private Provider<IRestClient> getRestClientProvider;

  /**
   * Reached only from Builder.build(), after appModule has been checked and defaults filled in, so
   * initialize can read every builder module field without a null test.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty Builder; appModule must be set on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks bannerModule directly on every call, passing the single memoized token IRestClient. If
   * the module returns null, checkNotNull throws NullPointerException with the given message, so
   * null never reaches a caller.
   */
  private IBannerRestApi getIBannerRestApi() {
    return Preconditions.checkNotNull(
        bannerModule.restApi$glmobile_1_12_5_release(getRestClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the banner repository from a fresh getIBannerRestApi() result and a local storage
   * requested from the module at this moment. The storage and the repository each go through their
   * own null check.
   */
  private IBannerRepository getIBannerRepository() {
    return Preconditions.checkNotNull(
        bannerModule.IBannerRepository$glmobile_1_12_5_release(
            getIBannerRestApi(),
            Preconditions.checkNotNull(
                bannerModule.localStorage$glmobile_1_12_5_release(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Top of the banner chain, used by MiscComponentImpl's news-list and verify-phone presenters.
   * Each call asks bannerModule again for the interactor, repository, storage and REST API; only
   * the IRestClient underneath is the memoized one.
   */
  private IBannerInteractor getIBannerInteractor() {
    return Preconditions.checkNotNull(
        bannerModule.bannerInteractor$glmobile_1_12_5_release(getIBannerRepository()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Order matters here. Each factory's create captures the provider objects passed to it at that
   * moment, so a field must be assigned before any line that passes it. For example, moving the
   * Context line below the token interceptor line would hand that factory a null provider.
   * DoubleCheck.provider runs its wrapped factory at most once, on the first get(), using
   * double-checked locking so that concurrent first calls still share one instance.
   */
  private void initialize(final Builder builder) {
    // First, because the token interceptor, DownloadManager and download repository lines all pass
    // this provider.
    this.getContextProvider =
        DoubleCheck.provider(AppModule_GetContextFactory.create(builder.appModule));
    // Must follow the Context line and precede the token OkHttp client, which captures this
    // provider.
    this.getTokenInterceptorProvider =
        DoubleCheck.provider(
            NetModule_GetTokenInterceptorFactory.create(builder.netModule, getContextProvider));
    this.getOkHttpClientProvider =
        DoubleCheck.provider(
            NetModule_GetOkHttpClientFactory.create(
                builder.netModule, getTokenInterceptorProvider));
    // Gson has no inputs, but it must be assigned before restClientProvider and the two REST
    // client providers that capture it.
    this.getGsonProvider = DoubleCheck.provider(NetModule_GetGsonFactory.create(builder.netModule));
    this.unauthParamInterceptorProvider =
        DoubleCheck.provider(NetModule_UnauthParamInterceptorFactory.create(builder.netModule));
    // Depends only on the unauth-param interceptor assigned just above.
    this.getOkHttpClientWithOutInterceptorProvider =
        DoubleCheck.provider(
            NetModule_GetOkHttpClientWithOutInterceptorFactory.create(
                builder.netModule, unauthParamInterceptorProvider));
    // Captures the token client and Gson assigned above. Because it is unscoped, every get()
    // constructs a new RestClient.
    this.restClientProvider = RestClient_Factory.create(getOkHttpClientProvider, getGsonProvider);
    // Passes the unscoped restClientProvider. The DoubleCheck wrapper means the download REST API
    // is built once, around one RestClient.
    this.downloadRestApiProvider =
        DoubleCheck.provider(
            NetModule_DownloadRestApiFactory.create(builder.netModule, restClientProvider));
    // Needs only the Context provider assigned at the top.
    this.downloadManagerProvider =
        DoubleCheck.provider(
            NetModule_DownloadManagerFactory.create(builder.netModule, getContextProvider));
    // Comes after its three inputs (download REST API, Context and DownloadManager) because their
    // providers are captured here.
    this.downloadRepositoryProvider =
        DoubleCheck.provider(
            NetModule_DownloadRepositoryFactory.create(
                builder.netModule,
                downloadRestApiProvider,
                getContextProvider,
                downloadManagerProvider));
    // Pairs the unauth-param OkHttp client with the shared Gson; the settings and address REST
    // APIs depend on this provider.
    this.getRestClientWithoutTokenProvider =
        DoubleCheck.provider(
            NetModule_GetRestClientWithoutTokenFactory.create(
                builder.netModule, getOkHttpClientWithOutInterceptorProvider, getGsonProvider));
    // The three settings lines run in dependency order: REST API, then repository, then
    // interactor.
    this.getSettingRestApiProvider =
        DoubleCheck.provider(
            SettingsModule_GetSettingRestApiFactory.create(
                builder.settingsModule, getRestClientWithoutTokenProvider));
    this.getRepositoryProvider =
        DoubleCheck.provider(
            SettingsModule_GetRepositoryFactory.create(
                builder.settingsModule, getSettingRestApiProvider));
    this.getInteractorProvider =
        DoubleCheck.provider(
            SettingsModule_GetInteractorFactory.create(
                builder.settingsModule, getRepositoryProvider));
    // Copied here so that the banner get methods and LaunchComponentImpl reach the same module
    // instance after the Builder is no longer referenced.
    this.bannerModule = builder.bannerModule;
    // Assigned last. No line in this method passes it, and the banner methods and subcomponents
    // read it only after construction, so its position causes no null capture.
    this.getRestClientProvider =
        DoubleCheck.provider(
            NetModule_GetRestClientFactory.create(
                builder.netModule, getOkHttpClientProvider, getGsonProvider));
  }

  /**
   * Each call returns a fresh PaymentComponentImpl with new modules and new subcomponent-level
   * memoized providers. Payment REST API and mapper objects are therefore shared only by
   * injections through the same returned instance, while root-level providers stay shared by all
   * of them.
   */
  @Override
  public PaymentComponent getPaymentComponent() {
    return new PaymentComponentImpl();
  }

  /**
   * A new AuthComponentImpl on each call, so its memoized address presenters are per instance, not
   * per app.
   */
  @Override
  public AuthComponent getAuthComponent() {
    return new AuthComponentImpl();
  }

  /**
   * A new LaunchComponentImpl on each call, whose launch presenter is then memoized inside it.
   */
  @Override
  public LaunchComponent getLaunchComponent() {
    return new LaunchComponentImpl();
  }

  /**
   * New OnboardingComponentImpl per call with its own router and presenter.
   */
  @Override
  public OnboardingComponent getOnboardingComponent() {
    return new OnboardingComponentImpl();
  }

  /**
   * New ContestComponentImpl per call; its contest repository is memoized only within that
   * instance.
   */
  @Override
  public ContestComponent getContestComponent() {
    return new ContestComponentImpl();
  }

  /**
   * New ProfileComponentImpl per call; it keeps no providers, so even one instance rebuilds the
   * profile chain on every inject.
   */
  @Override
  public ProfileComponent getProfileComponent() {
    return new ProfileComponentImpl();
  }

  /**
   * The caller supplies the LocationModule; a null module fails in LocationComponentImpl's
   * constructor with NullPointerException.
   */
  @Override
  public LocationComponent getLocationComponent(LocationModule locationModule) {
    return new LocationComponentImpl(locationModule);
  }

  /**
   * New MiscComponentImpl per call, each with its own memoized misc REST API, Google REST API and
   * PaymentJkhPresenter.
   */
  @Override
  public MiscComponent getMiscComponent() {
    return new MiscComponentImpl();
  }

  /**
   * Supplies payment screens and views. Each presenter get method builds a new PaymentInteractor
   * from new repositories, while the REST APIs and mapper are memoized for this component's
   * lifetime.
   */
  private final class PaymentComponentImpl implements PaymentComponent {
    /**
     * Each of the three modules is created with its no-arg constructor when the component is
     * built, and is used only by this instance.
     */
    private final PaymentModule paymentModule;

    private final MiscModule miscModule;

    /**
     * Shadows the root's field of the same name. It is a separate unscoped RestClient factory over
     * the root's token client and Gson, and feeds this subcomponent's payment and misc REST API
     * providers.
     */
    private Provider<RestClient> restClientProvider;

    /**
     * Memoized, so every PaymentRepository built here shares one payment REST API.
     */
    private Provider<IPaymentRestAPI> getPaymentRestAPIProvider;

    /**
     * Memoized mapper, shared by every PaymentRepository built here.
     */
    private Provider<IPaymentMapper> getPaymentMapperProvider;

    /**
     * Used only for the profile chain that getIPayItemPresenter needs.
     */
    private final ProfileModule profileModule;

    private Provider<IMiscRestApi> getMiscRestProvider;

    /**
     * Unscoped factory over the root's unauth-param client; getGoogleRestProvider wraps its
     * consumer, so only one GoogleRestClient is built.
     */
    private Provider<GoogleRestClient> googleRestClientProvider;

    private Provider<IGoogleRestApi> getGoogleRestProvider;

    /**
     * The modules are assigned before initialize() because its factory create calls capture them.
     */
    private PaymentComponentImpl() {
      this.paymentModule = new PaymentModule();
      this.miscModule = new MiscModule();
      this.profileModule = new ProfileModule();
      initialize();
    }

    /**
     * Creates a new PaymentRepository on each call. The REST API and mapper come from memoized
     * providers, while the storage is requested from paymentModule on every call and null-checked
     * before use.
     */
    private PaymentRepository getPaymentRepository() {
      return new PaymentRepository(
          getPaymentRestAPIProvider.get(),
          Preconditions.checkNotNull(
              PaymentModule_GetPaymentStorageFactory.proxyGetPaymentStorage(paymentModule),
              "Cannot return null from a non-@Nullable @Provides method"),
          getPaymentMapperProvider.get());
    }

    /**
     * Creates a new MiscRepository and a new MiscLocalStorage on each call; both share this
     * component's memoized misc and Google REST APIs.
     */
    private MiscRepository getMiscRepository() {
      return new MiscRepository(
          getMiscRestProvider.get(), new MiscLocalStorage(), getGoogleRestProvider.get());
    }

    /**
     * Each call yields a new interactor holding a new payment repository and a new misc
     * repository, plus the root's single memoized download repository.
     */
    private PaymentInteractor getPaymentInteractor() {
      return new PaymentInteractor(
          getPaymentRepository(), getMiscRepository(), downloadRepositoryProvider.get());
    }

    /**
     * Each presenter method asks paymentModule for a presenter built around a brand-new
     * interactor. For example, injecting a PaymentFragment and then a CardManagerFragment builds
     * two PaymentInteractor, two PaymentRepository and two MiscRepository objects. Those objects
     * still share one payment REST API, one mapper and one download repository.
     */
    private IPaymentPresenter getIPaymentPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetPaymentPresenterFactory.proxyGetPaymentPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same pattern as the method above: a new interactor per call, and a NullPointerException with
     * the message if the module returns null.
     */
    private ISelfPaymentPresenter getISelfPaymentPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetSelfPaymentPresenterFactory.proxyGetSelfPaymentPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Card manager presenter, built around a new PaymentInteractor on each call.
     */
    private ICardManagerPresenter getICardManagerPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetCardManagerPresenterFactory.proxyGetCardManagerPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Payment detail presenter, built around a new PaymentInteractor on each call.
     */
    private IPaymentDetailPresenter getIPaymentDetailPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetPaymentDetailPresenterFactory.proxyGetPaymentDetailPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * User card presenter; UserCardItemView receives it, so each view injected gets its own
     * presenter and interactor.
     */
    private IUserCardPresenter getIUserCardPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetUserCardPresenterFactory.proxyGetUserCardPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Local storage from profileModule is null-checked before it is passed in, and then the
     * repository itself is null-checked; a null at either step throws NullPointerException.
     */
    private IProfileRepository getIProfileRepository() {
      return Preconditions.checkNotNull(
          ProfileModule_GetProfileRepositoryFactory.proxyGetProfileRepository(
              profileModule,
              Preconditions.checkNotNull(
                  ProfileModule_GetProfileLocalStorageFactory.proxyGetProfileLocalStorage(
                      profileModule),
                  "Cannot return null from a non-@Nullable @Provides method")),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps a freshly built profile repository; nothing in the profile chain is memoized in this
     * subcomponent.
     */
    private IProfileInteractor getIProfileInteractor() {
      return Preconditions.checkNotNull(
          ProfileModule_GetProfileInteractorFactory.proxyGetProfileInteractor(
              profileModule, getIProfileRepository()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The only payment presenter that takes two interactors: a new PaymentInteractor and a new
     * profile interactor, both built per call.
     */
    private IPayItemPresenter getIPayItemPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetPayItemPresenterFactory.proxyGetPayItemPresenter(
              paymentModule, getPaymentInteractor(), getIProfileInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Social banner presenter, built around a new PaymentInteractor on each call.
     */
    private ISocialBannerPresenter getISocialBannerPresenter() {
      return Preconditions.checkNotNull(
          PaymentModule_GetSocialBannerPresenterFactory.proxyGetSocialBannerPresenter(
              paymentModule, getPaymentInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * restClientProvider comes first because the payment and misc REST API factories below capture
     * it. The Google client factory captures the root's unauth-param OkHttp client and Gson, which
     * are already set because the root initializes before any subcomponent can exist.
     */
    private void initialize() {
      // Assigns the shadowing field, not the root's one, because the field name resolves to this
      // class.
      this.restClientProvider =
          RestClient_Factory.create(getOkHttpClientProvider, getGsonProvider);
      this.getPaymentRestAPIProvider =
          DoubleCheck.provider(
              PaymentModule_GetPaymentRestAPIFactory.create(paymentModule, restClientProvider));
      this.getPaymentMapperProvider =
          DoubleCheck.provider(PaymentModule_GetPaymentMapperFactory.create(paymentModule));
      // Memoized over this subcomponent's unscoped RestClient factory, so the misc REST API
      // captures one RestClient here.
      this.getMiscRestProvider =
          DoubleCheck.provider(MiscModule_GetMiscRestFactory.create(miscModule, restClientProvider));
      this.googleRestClientProvider =
          GoogleRestClient_Factory.create(
              getOkHttpClientWithOutInterceptorProvider, getGsonProvider);
      // Memoized, so the single GoogleRestClient is built on the first get() and shared by every
      // MiscRepository made in this subcomponent.
      this.getGoogleRestProvider =
          DoubleCheck.provider(
              MiscModule_GetGoogleRestFactory.create(miscModule, googleRestClientProvider));
    }

    /**
     * Each public inject delegates to a private helper that sets the field and returns the
     * instance; the return value is not used.
     */
    @Override
    public void inject(PaymentFragment fragment) {
      injectPaymentFragment(fragment);
    }

    @Override
    public void inject(SelfPaymentFragmentNew spfn) {
      injectSelfPaymentFragmentNew(spfn);
    }

    @Override
    public void inject(CardManagerFragment fragment) {
      injectCardManagerFragment(fragment);
    }

    @Override
    public void inject(PaymentDetailFragment fragment) {
      injectPaymentDetailFragment(fragment);
    }

    @Override
    public void inject(UserCardItemView view) {
      injectUserCardItemView(view);
    }

    /**
     * ABasePayItemView gets the two-interactor pay item presenter.
     */
    @Override
    public void inject(ABasePayItemView view) {
      injectABasePayItemView(view);
    }

    @Override
    public void inject(SocialBannerView view) {
      injectSocialBannerView(view);
    }

    /**
     * PaymentWebFragment is given an interactor directly rather than a presenter.
     */
    @Override
    public void inject(PaymentWebFragment fragment) {
      injectPaymentWebFragment(fragment);
    }

    /**
     * Every call hands the fragment a new presenter, so re-injecting the same fragment replaces
     * its presenter with a new one.
     */
    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      PaymentFragment_MembersInjector.injectPresenter(instance, getIPaymentPresenter());
      return instance;
    }

    private SelfPaymentFragmentNew injectSelfPaymentFragmentNew(SelfPaymentFragmentNew instance) {
      SelfPaymentFragmentNew_MembersInjector.injectPresenter(instance, getISelfPaymentPresenter());
      return instance;
    }

    private CardManagerFragment injectCardManagerFragment(CardManagerFragment instance) {
      CardManagerFragment_MembersInjector.injectPresenter(instance, getICardManagerPresenter());
      return instance;
    }

    private PaymentDetailFragment injectPaymentDetailFragment(PaymentDetailFragment instance) {
      PaymentDetailFragment_MembersInjector.injectPresenter(
          instance, getIPaymentDetailPresenter());
      return instance;
    }

    private UserCardItemView injectUserCardItemView(UserCardItemView instance) {
      UserCardItemView_MembersInjector.injectPresenter(instance, getIUserCardPresenter());
      return instance;
    }

    private ABasePayItemView injectABasePayItemView(ABasePayItemView instance) {
      ABasePayItemView_MembersInjector.injectPresenter(instance, getIPayItemPresenter());
      return instance;
    }

    private SocialBannerView injectSocialBannerView(SocialBannerView instance) {
      SocialBannerView_MembersInjector.injectPresenter(instance, getISocialBannerPresenter());
      return instance;
    }

    private PaymentWebFragment injectPaymentWebFragment(PaymentWebFragment instance) {
      // Injects a new PaymentInteractor, unrelated to any interactor behind the presenters of
      // other injected objects.
      PaymentWebFragment_MembersInjector.injectInteractor(instance, getPaymentInteractor());
      return instance;
    }
  }

  /**
   * Every provider here is memoized. Within one AuthComponentImpl, the town, street and house
   * presenters are single instances, and all three share one address interactor, repository, REST
   * API and local storage.
   */
  private final class AuthComponentImpl implements AuthComponent {
    private final AddressModule addressModule;

    /**
     * Address REST API over the root's without-token IRestClient.
     */
    private Provider<IAddressRestApi> restApiProvider;

    private Provider<IAddressLocalStorage> localStorageProvider;

    /**
     * Memoized repository combining the address REST API and local storage.
     */
    private Provider<IAddressRepository> addressRepositoryProvider;

    /**
     * The one address interactor that the town, street, house and auth-address presenters all
     * share.
     */
    private Provider<IAddressInteractor> addressInteractorProvider;

    private Provider<TownPresenter> townPresenterProvider;

    private Provider<StreetListPresenter> streetListPresenterProvider;

    private Provider<HouseListPresenter> houseListPresenterProvider;

    /**
     * Created in the constructor; it supplies both routers below.
     */
    private final AuthModule authModule;

    private Provider<IAuthAddressRouter> provideAuthRouterProvider;

    private Provider<AuthAddressPresenter> authAddressPresenterProvider;

    /**
     * Router for the auth main presenter.
     */
    private Provider<IAuthMainRouter> provideAuthMainRouterProvider;

    /**
     * Memoized AuthMainPresenter built from the root's settings interactor, not from an address
     * interactor.
     */
    private Provider<AuthMainPresenter> authMainPresenterProvider;

    /**
     * The modules are set before initialize() because its factory calls capture them.
     */
    private AuthComponentImpl() {
      this.addressModule = new AddressModule();
      this.authModule = new AuthModule();
      initialize();
    }

    /**
     * Dependency order: the REST API and local storage, then the repository, then the interactor,
     * then the presenters that capture it, then the routers each ahead of the presenter that uses
     * them.
     */
    private void initialize() {
      this.restApiProvider =
          DoubleCheck.provider(
              AddressModule_RestApiFactory.create(
                  addressModule, getRestClientWithoutTokenProvider));
      this.localStorageProvider =
          DoubleCheck.provider(AddressModule_LocalStorageFactory.create(addressModule));
      this.addressRepositoryProvider =
          DoubleCheck.provider(
              AddressModule_AddressRepositoryFactory.create(
                  addressModule, restApiProvider, localStorageProvider));
      this.addressInteractorProvider =
          DoubleCheck.provider(
              AddressModule_AddressInteractorFactory.create(
                  addressModule, addressRepositoryProvider));
      // Town, street and house presenters each capture the same memoized address interactor
      // provider.
      this.townPresenterProvider =
          DoubleCheck.provider(TownPresenter_Factory.create(addressInteractorProvider));
      this.streetListPresenterProvider =
          DoubleCheck.provider(StreetListPresenter_Factory.create(addressInteractorProvider));
      this.houseListPresenterProvider =
          DoubleCheck.provider(HouseListPresenter_Factory.create(addressInteractorProvider));
      this.provideAuthRouterProvider =
          DoubleCheck.provider(AuthModule_ProvideAuthRouterFactory.create(authModule));
      // Captures the shared address interactor and the auth router assigned just above.
      this.authAddressPresenterProvider =
          DoubleCheck.provider(
              AuthAddressPresenter_Factory.create(addressInteractorProvider, provideAuthRouterProvider));
      this.provideAuthMainRouterProvider =
          DoubleCheck.provider(AuthModule_ProvideAuthMainRouterFactory.create(authModule));
      // Passes the root's memoized settings interactor provider, so the auth main presenter shares
      // the settings interactor with anything else reading getInteractorProvider.
      this.authMainPresenterProvider =
          DoubleCheck.provider(
              AuthMainPresenter_Factory.create(
                  getInteractorProvider, provideAuthMainRouterProvider));
    }

    @Override
    public void inject(SelectTownActivity activity) {
      injectSelectTownActivity(activity);
    }

    @Override
    public void inject(SelectStreetActivity activity) {
      injectSelectStreetActivity(activity);
    }

    @Override
    public void inject(SelectHouseNumberActivity activity) {
      injectSelectHouseNumberActivity(activity);
    }

    /**
     * Sets no members; calling it leaves the fragment unchanged.
     */
    @Override
    public void inject(AuthLoginPageFragment fragment) {}

    @Override
    public void inject(AuthAddressPageFragment fragment) {
      injectAuthAddressPageFragment(fragment);
    }

    @Override
    public void inject(AuthFragment fragment) {
      injectAuthFragment(fragment);
    }

    /**
     * Repeated injections through the same component give the same TownPresenter, because its
     * provider is memoized.
     */
    private SelectTownActivity injectSelectTownActivity(SelectTownActivity instance) {
      SelectTownActivity_MembersInjector.injectPresenter(instance, townPresenterProvider.get());
      return instance;
    }

    private SelectStreetActivity injectSelectStreetActivity(SelectStreetActivity instance) {
      SelectStreetActivity_MembersInjector.injectPresenter(
          instance, streetListPresenterProvider.get());
      return instance;
    }

    private SelectHouseNumberActivity injectSelectHouseNumberActivity(
        SelectHouseNumberActivity instance) {
      SelectHouseNumberActivity_MembersInjector.injectPresenter(
          instance, houseListPresenterProvider.get());
      return instance;
    }

    private AuthAddressPageFragment injectAuthAddressPageFragment(
            AuthAddressPageFragment instance) {
      AuthAddressPageFragment_MembersInjector.injectPresenter(
          instance, authAddressPresenterProvider.get());
      return instance;
    }

    /**
     * AuthFragment receives the memoized AuthMainPresenter.
     */
    private AuthFragment injectAuthFragment(AuthFragment instance) {
      AuthFragment_MembersInjector.injectPresenter(instance, authMainPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builds the launch presenter from banner providers over the root's bannerModule and
   * getRestClientProvider, plus a memoized router from its own LaunchModule.
   */
  private final class LaunchComponentImpl implements LaunchComponent {
    private final LaunchModule launchModule;

    /**
     * None of the four banner providers is memoized, so each get() asks bannerModule again. They
     * are read only when the memoized launch presenter is first built.
     */
    private Provider<IBannerRestApi> restApi$glmobile_1_12_5_releaseProvider;

    private Provider<IBannerLocalStorage> localStorage$glmobile_1_12_5_releaseProvider;

    private Provider<IBannerRepository> IBannerRepository$glmobile_1_12_5_releaseProvider;

    private Provider<IBannerInteractor> bannerInteractor$glmobile_1_12_5_releaseProvider;

    /**
     * Memoized launch router.
     */
    private Provider<ILaunchRouter> routerProvider;

    private Provider<LaunchPresenter> launchPresenterProvider;

    /**
     * The module is set before initialize() because the router factory captures it.
     */
    private LaunchComponentImpl() {
      this.launchModule = new LaunchModule();
      initialize();
    }

    /**
     * Banner providers are assigned in dependency order (REST API and storage, then repository,
     * then interactor) before the presenter provider captures the interactor provider.
     */
    private void initialize() {
      // Reads the root's bannerModule and token IRestClient provider, so launch banners use the
      // same module instance as DaggerAppComponent.getIBannerInteractor().
      this.restApi$glmobile_1_12_5_releaseProvider =
          BannerModule_RestApi$glmobile_1_12_5_releaseFactory.create(
              bannerModule, DaggerAppComponent.this.getRestClientProvider);
      this.localStorage$glmobile_1_12_5_releaseProvider =
          BannerModule_LocalStorage$glmobile_1_12_5_releaseFactory.create(bannerModule);
      this.IBannerRepository$glmobile_1_12_5_releaseProvider =
          BannerModule_IBannerRepository$glmobile_1_12_5_releaseFactory.create(
              bannerModule,
              restApi$glmobile_1_12_5_releaseProvider,
              localStorage$glmobile_1_12_5_releaseProvider);
      this.bannerInteractor$glmobile_1_12_5_releaseProvider =
          BannerModule_BannerInteractor$glmobile_1_12_5_releaseFactory.create(
              bannerModule, IBannerRepository$glmobile_1_12_5_releaseProvider);
      this.routerProvider = DoubleCheck.provider(LaunchModule_RouterFactory.create(launchModule));
      // The DoubleCheck wrapper means the banner chain runs once per LaunchComponentImpl, on the
      // first inject, and later injects reuse that presenter.
      this.launchPresenterProvider =
          DoubleCheck.provider(
              LaunchPresenter_Factory.create(
                  bannerInteractor$glmobile_1_12_5_releaseProvider, routerProvider));
    }

    @Override
    public void inject(LaunchActivity activity) {
      injectLaunchActivity(activity);
    }

    /**
     * LaunchActivity receives the memoized presenter; a second LaunchActivity injected through the
     * same component shares it.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      LaunchActivity_MembersInjector.injectPresenter(instance, launchPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Minimal subcomponent: a memoized router feeds a memoized OnboardingPresenter.
   */
  private final class OnboardingComponentImpl implements OnboardingComponent {
    private final OnboardingModule onboardingModule;

    private Provider<IOnboardingRouer> routerProvider;

    private Provider<OnboardingPresenter> onboardingPresenterProvider;

    private OnboardingComponentImpl() {
      this.onboardingModule = new OnboardingModule();
      initialize();
    }

    private void initialize() {
      // The router must be assigned before the presenter factory captures its provider.
      this.routerProvider =
          DoubleCheck.provider(OnboardingModule_RouterFactory.create(onboardingModule));
      this.onboardingPresenterProvider =
          DoubleCheck.provider(OnboardingPresenter_Factory.create(routerProvider));
    }

    @Override
    public void inject(OnboardingActivity activity) {
      injectOnboardingActivity(activity);
    }

    /**
     * Each OnboardingActivity injected through one instance receives the same presenter.
     */
    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
      OnboardingActivity_MembersInjector.injectPresenter(instance, onboardingPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Supplies ChatActivity with a chat presenter built from a contest interactor and a misc
   * interactor.
   */
  private final class ContestComponentImpl implements ContestComponent {
    private final ContestModule contestModule;

    private final MiscModule miscModule;

    /**
     * Unscoped contest REST API over the root's token IRestClient; it is read only when the
     * memoized repository is first built.
     */
    private Provider<IContestRestAPI> getContestRestAPIProvider;

    /**
     * Unscoped storage, read once through the memoized repository.
     */
    private Provider<IContestStorage> getContestStorageProvider;

    private Provider<IContestMapper> getContestMapperProvider;

    /**
     * Memoized repository; its REST API, storage and mapper inputs are fixed when it is first
     * built.
     */
    private Provider<IContestRepository> getContestRepositoryProvider;

    /**
     * Misc REST API built over the root's unscoped restClientProvider; being memoized, it keeps
     * the one RestClient it received.
     */
    private Provider<IMiscRestApi> getMiscRestProvider;

    private Provider<GoogleRestClient> googleRestClientProvider;

    private Provider<IGoogleRestApi> getGoogleRestProvider;

    /**
     * The modules are set before initialize() because its factories capture them.
     */
    private ContestComponentImpl() {
      this.contestModule = new ContestModule();
      this.miscModule = new MiscModule();
      initialize();
    }

    /**
     * New ContestInteractor per call, sharing this component's memoized contest repository.
     */
    private ContestInteractor getContestInteractor() {
      return new ContestInteractor(getContestRepositoryProvider.get());
    }

    /**
     * New MiscRepository and MiscLocalStorage per call over the memoized misc and Google REST
     * APIs.
     */
    private MiscRepository getMiscRepository() {
      return new MiscRepository(
          getMiscRestProvider.get(), new MiscLocalStorage(), getGoogleRestProvider.get());
    }

    private MiscInteractor getMiscInteractor() {
      return new MiscInteractor(getMiscRepository());
    }

    /**
     * Chat presenter built from two interactors that are both made fresh on each call; a null from
     * contestModule throws NullPointerException.
     */
    private IChatPresenter getIChatPresenter() {
      return Preconditions.checkNotNull(
          ContestModule_GetChatPresenterFactory.proxyGetChatPresenter(
              contestModule, getContestInteractor(), getMiscInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The repository line must follow its three inputs because it captures their providers.
     */
    private void initialize() {
      this.getContestRestAPIProvider =
          ContestModule_GetContestRestAPIFactory.create(
              contestModule, DaggerAppComponent.this.getRestClientProvider);
      this.getContestStorageProvider =
          ContestModule_GetContestStorageFactory.create(contestModule);
      this.getContestMapperProvider =
          DoubleCheck.provider(ContestModule_GetContestMapperFactory.create(contestModule));
      this.getContestRepositoryProvider =
          DoubleCheck.provider(
              ContestModule_GetContestRepositoryFactory.create(
                  contestModule,
                  getContestRestAPIProvider,
                  getContestStorageProvider,
                  getContestMapperProvider));
      // Uses the root's restClientProvider, unlike PaymentComponentImpl, which has its own
      // shadowing factory.
      this.getMiscRestProvider =
          DoubleCheck.provider(
              MiscModule_GetMiscRestFactory.create(
                  miscModule, DaggerAppComponent.this.restClientProvider));
      // Unscoped GoogleRestClient factory over the root's unauth-param client and Gson; the
      // memoized Google REST API below captures one GoogleRestClient.
      this.googleRestClientProvider =
          GoogleRestClient_Factory.create(
              DaggerAppComponent.this.getOkHttpClientWithOutInterceptorProvider,
              DaggerAppComponent.this.getGsonProvider);
      this.getGoogleRestProvider =
          DoubleCheck.provider(
              MiscModule_GetGoogleRestFactory.create(miscModule, googleRestClientProvider));
    }

    @Override
    public void inject(ChatActivity activity) {
      injectChatActivity(activity);
    }

    /**
     * Every ChatActivity injection receives a new chat presenter.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      ChatActivity_MembersInjector.injectPresenter(instance, getIChatPresenter());
      return instance;
    }
  }

  /**
   * Has no provider fields and no initialize(). Each inject runs the full chain (storage,
   * repository, interactor, presenter) through profileModule, and each step is null-checked.
   */
  private final class ProfileComponentImpl implements ProfileComponent {
    private final ProfileModule profileModule;

    private ProfileComponentImpl() {
      this.profileModule = new ProfileModule();
    }

    /**
     * Builds storage and repository anew on every call.
     */
    private IProfileRepository getIProfileRepository() {
      return Preconditions.checkNotNull(
          ProfileModule_GetProfileRepositoryFactory.proxyGetProfileRepository(
              profileModule,
              Preconditions.checkNotNull(
                  ProfileModule_GetProfileLocalStorageFactory.proxyGetProfileLocalStorage(
                      profileModule),
                  "Cannot return null from a non-@Nullable @Provides method")),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    private IProfileInteractor getIProfileInteractor() {
      return Preconditions.checkNotNull(
          ProfileModule_GetProfileInteractorFactory.proxyGetProfileInteractor(
              profileModule, getIProfileRepository()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The presenter is wrapped in a fresh interactor and repository on each call, so no two
     * CurrentUserView instances share them.
     */
    private IProfilePresenter getIProfilePresenter() {
      return Preconditions.checkNotNull(
          ProfileModule_GetProfilePresenterFactory.proxyGetProfilePresenter(
              profileModule, getIProfileInteractor()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(CurrentUserView view) {
      injectCurrentUserView(view);
    }

    /**
     * CurrentUserView receives a newly built profile presenter on each injection.
     */
    private CurrentUserView injectCurrentUserView(CurrentUserView instance) {
      CurrentUserView_MembersInjector.injectPresenter(instance, getIProfilePresenter());
      return instance;
    }
  }

  /**
   * Unlike the others, this subcomponent receives its module from the caller of
   * getLocationComponent instead of creating one.
   */
  private final class LocationComponentImpl implements LocationComponent {
    private final LocationModule locationModule;

    private Provider<ILocationRestApi> getLocationRestApiProvider;

    private Provider<ILocationRepository> getLocationRepositoryProvider;

    private Provider<ILocationInteractor> getLocationInteractorProvider;

    private Provider<GoogleApiClient> provideGoogleApiClientProvider;

    private Provider<LocationRequest> provideLocationRequstProvider;

    private LocationComponentImpl(LocationModule locationModule) {
      // A null module throws NullPointerException before initialize() runs, so the providers never
      // capture null.
      this.locationModule = Preconditions.checkNotNull(locationModule);
      initialize();
    }

    private void initialize() {
      // Location REST API over the root's unscoped restClientProvider, memoized so that it holds
      // one RestClient.
      this.getLocationRestApiProvider =
          DoubleCheck.provider(
              LocationModule_GetLocationRestApiFactory.create(
                  locationModule, DaggerAppComponent.this.restClientProvider));
      // Repository, then interactor, each capturing the provider assigned just before it.
      this.getLocationRepositoryProvider =
          DoubleCheck.provider(
              LocationModule_GetLocationRepositoryFactory.create(
                  locationModule, getLocationRestApiProvider));
      this.getLocationInteractorProvider =
          DoubleCheck.provider(
              LocationModule_GetLocationInteractorFactory.create(
                  locationModule, getLocationRepositoryProvider));
      // GoogleApiClient built from the root's memoized Context.
      this.provideGoogleApiClientProvider =
          DoubleCheck.provider(
              LocationModule_ProvideGoogleApiClientFactory.create(
                  locationModule, DaggerAppComponent.this.getContextProvider));
      // LocationRequest has no inputs beyond the supplied module.
      this.provideLocationRequstProvider =
          DoubleCheck.provider(LocationModule_ProvideLocationRequstFactory.create(locationModule));
    }

    @Override
    public void inject(LocationService service) {
      injectLocationService(service);
    }

    /**
     * Sets three fields in order: interactor, GoogleApiClient, then LocationRequest. All three are
     * memoized, so every LocationService injected through this component instance gets the same
     * three objects.
     */
    private LocationService injectLocationService(LocationService instance) {
      LocationService_MembersInjector.injectInteractor(instance, getLocationInteractorProvider.get());
      LocationService_MembersInjector.injectGoogleApiClient(
          instance, provideGoogleApiClientProvider.get());
      LocationService_MembersInjector.injectLocationRequest(
          instance, provideLocationRequstProvider.get());
      return instance;
    }
  }

  /**
   * Serves most screens. Each presenter method builds a new presenter around a new MiscInteractor,
   * MiscRepository and MiscLocalStorage, while the misc and Google REST APIs are memoized per
   * component. PaymentJkhPresenter is the only presenter held by a memoized provider.
   */
  private final class MiscComponentImpl implements MiscComponent {
    private final MiscModule miscModule;

    /**
     * Misc REST API over the root's restClientProvider; memoized, so it keeps a single RestClient.
     */
    private Provider<IMiscRestApi> getMiscRestProvider;

    private Provider<GoogleRestClient> googleRestClientProvider;

    /**
     * Memoized Google REST API, shared by the repositories built through getMiscRepository() and
     * by miscRepositoryProvider.
     */
    private Provider<IGoogleRestApi> getGoogleRestProvider;

    /**
     * Unscoped factories that feed only the memoized PaymentJkhPresenter; the other presenters go
     * through getMiscRepository() and getMiscInteractor() instead.
     */
    private Provider<MiscRepository> miscRepositoryProvider;

    private Provider<MiscInteractor> miscInteractorProvider;

    /**
     * Memoized, so one PaymentJkhPresenter exists per MiscComponentImpl.
     */
    private Provider<PaymentJkhPresenter> paymentJkhPresenterProvider;

    /**
     * The module is set before initialize() because its factories capture it.
     */
    private MiscComponentImpl() {
      this.miscModule = new MiscModule();
      initialize();
    }

    /**
     * New repository and local storage per call; the REST APIs underneath are the memoized ones.
     */
    private MiscRepository getMiscRepository() {
      return new MiscRepository(
          getMiscRestProvider.get(), new MiscLocalStorage(), getGoogleRestProvider.get());
    }

    /**
     * Each call wraps a new repository, so presenters built here do not share interactor state.
     */
    private MiscInteractor getMiscInteractor() {
      return new MiscInteractor(getMiscRepository());
    }

    private NewsPresenter getNewsPresenter() {
      return new NewsPresenter(getMiscInteractor());
    }

    /**
     * Also takes the root's banner interactor, which reruns the bannerModule chain on each call.
     */
    private NewsListPresenter getNewsListPresenter() {
      return new NewsListPresenter(getMiscInteractor(), DaggerAppComponent.this.getIBannerInteractor());
    }

    private SettingsPresenter getSettingsPresenter() {
      return new SettingsPresenter(getMiscInteractor());
    }

    private MapPresenter getMapPresenter() {
      return new MapPresenter(getMiscInteractor());
    }

    private PhoneAuthPresenter getPhoneAuthPresenter() {
      return new PhoneAuthPresenter(getMiscInteractor());
    }

    private PhonePresenter getPhonePresenter() {
      return new PhonePresenter(getMiscInteractor());
    }

    private VerifyPhonePresenter getVerifyPhonePresenter() {
      // Like the news-list presenter, this one combines a new misc interactor with a banner
      // interactor from the root's banner methods.
      return new VerifyPhonePresenter(getMiscInteractor(), DaggerAppComponent.this.getIBannerInteractor());
    }

    private PhoneFillPresenter getPhoneFillPresenter() {
      return new PhoneFillPresenter(getMiscInteractor());
    }

    private PhoneSelectPresenter getPhoneSelectPresenter() {
      return new PhoneSelectPresenter(getMiscInteractor());
    }

    private LKPresenter getLKPresenter() {
      return new LKPresenter(getMiscInteractor());
    }

    private ContractPaymentPresenter getContractPaymentPresenter() {
      return new ContractPaymentPresenter(getMiscInteractor());
    }

    private MessagesPresenter getMessagesPresenter() {
      return new MessagesPresenter(getMiscInteractor());
    }

    private MainSupportPresenter getMainSupportPresenter() {
      return new MainSupportPresenter(getMiscInteractor());
    }

    private ConnectSocialPresenter getConnectSocialPresenter() {
      return new ConnectSocialPresenter(getMiscInteractor());
    }

    private MainPresenter getMainPresenter() {
      return new MainPresenter(getMiscInteractor());
    }

    private DetailedInfoPresenter getDetailedInfoPresenter() {
      return new DetailedInfoPresenter(getMiscInteractor());
    }

    private SubjectsJoinPresenter getSubjectsJoinPresenter() {
      return new SubjectsJoinPresenter(getMiscInteractor());
    }

    /**
     * Town, street and house select fragments each call this, so each receives its own
     * AddressSelectPresenter.
     */
    private AddressSelectPresenter getAddressSelectPresenter() {
      return new AddressSelectPresenter(getMiscInteractor());
    }

    /**
     * Order: misc REST API, Google client factory, Google REST API, then the repository factory
     * that captures both, the interactor factory that captures the repository, and finally the
     * memoized presenter.
     */
    private void initialize() {
      this.getMiscRestProvider =
          DoubleCheck.provider(
              MiscModule_GetMiscRestFactory.create(
                  miscModule, DaggerAppComponent.this.restClientProvider));
      this.googleRestClientProvider =
          GoogleRestClient_Factory.create(
              DaggerAppComponent.this.getOkHttpClientWithOutInterceptorProvider,
              DaggerAppComponent.this.getGsonProvider);
      this.getGoogleRestProvider =
          DoubleCheck.provider(
              MiscModule_GetGoogleRestFactory.create(miscModule, googleRestClientProvider));
      // MiscLocalStorage_Factory.create() supplies a new local storage each time the repository
      // factory builds a repository.
      this.miscRepositoryProvider =
          MiscRepository_Factory.create(
              getMiscRestProvider, MiscLocalStorage_Factory.create(), getGoogleRestProvider);
      // Unscoped, but read only through the memoized presenter below, so in practice it builds one
      // interactor per component.
      this.miscInteractorProvider = MiscInteractor_Factory.create(miscRepositoryProvider);
      this.paymentJkhPresenterProvider =
          DoubleCheck.provider(PaymentJkhPresenter_Factory.create(miscInteractorProvider));
    }

    /**
     * Each inject below hands over an object built at call time, except the PaymentJkhActivity
     * presenter and the root's OkHttp client and Gson.
     */
    @Override
    public void inject(NewsActivity activity) {
      injectNewsActivity(activity);
    }

    @Override
    public void inject(NewsListFragment fragment) {
      injectNewsListFragment(fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    @Override
    public void inject(MapFragment fragment) {
      injectMapFragment(fragment);
    }

    @Override
    public void inject(PhoneAuthFragment fragment) {
      injectPhoneAuthFragment(fragment);
    }

    @Override
    public void inject(NewPhoneFragment fragment) {
      injectNewPhoneFragment(fragment);
    }

    @Override
    public void inject(VerifyPhoneFragment fragment) {
      injectVerifyPhoneFragment(fragment);
    }

    @Override
    public void inject(PhoneFillFragment fragment) {
      injectPhoneFillFragment(fragment);
    }

    @Override
    public void inject(PhoneSelectFragment fragment) {
      injectPhoneSelectFragment(fragment);
    }

    @Override
    public void inject(LKFragment fragment) {
      injectLKFragment(fragment);
    }

    @Override
    public void inject(ContractPaymentFragmentNew cpfn) {
      injectContractPaymentFragmentNew(cpfn);
    }

    @Override
    public void inject(MessagesFragment fragment) {
      injectMessagesFragment(fragment);
    }

    @Override
    public void inject(MainSupportFragment fragment) {
      injectMainSupportFragment(fragment);
    }

    /**
     * GcmIntentService receives an interactor rather than a presenter.
     */
    @Override
    public void inject(GcmIntentService service) {
      injectGcmIntentService(service);
    }

    @Override
    public void inject(ConnectSocialActivity activity) {
      injectConnectSocialActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(DetailedInfoFragment detailedInfoFragment) {
      injectDetailedInfoFragment(detailedInfoFragment);
    }

    @Override
    public void inject(SubjectsActivityJoin subjectsActivityJoin) {
      injectSubjectsActivityJoin(subjectsActivityJoin);
    }

    /**
     * MessageProcessor receives a repository directly.
     */
    @Override
    public void inject(MessageProcessor messageProcessor) {
      injectMessageProcessor(messageProcessor);
    }

    @Override
    public void inject(TownSelectFragment fragment) {
      injectTownSelectFragment(fragment);
    }

    @Override
    public void inject(StreetSelectFragment fragment) {
      injectStreetSelectFragment(fragment);
    }

    @Override
    public void inject(HouseSelectFragment fragment) {
      injectHouseSelectFragment(fragment);
    }

    /**
     * LoadHistoryBackgroundTask likewise receives a new MiscRepository.
     */
    @Override
    public void inject(LoadHistoryBackgroundTask loadHistoryBackgroundTask) {
      injectLoadHistoryBackgroundTask(loadHistoryBackgroundTask);
    }

    /**
     * RefreshTokenOperation receives a raw HTTP client and Gson instead of a presenter.
     */
    @Override
    public void inject(RefreshTokenOperation refreshTokenOperation) {
      injectRefreshTokenOperation(refreshTokenOperation);
    }

    @Override
    public void inject(PaymentJkhActivity paymentJkhActivity) {
      injectPaymentJkhActivity(paymentJkhActivity);
    }

    private NewsActivity injectNewsActivity(NewsActivity instance) {
      NewsActivity_MembersInjector.injectPresenter(instance, getNewsPresenter());
      return instance;
    }

    private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
      NewsListFragment_MembersInjector.injectPresenter(instance, getNewsListPresenter());
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPresenter(instance, getSettingsPresenter());
      return instance;
    }

    private MapFragment injectMapFragment(MapFragment instance) {
      MapFragment_MembersInjector.injectPresenter(instance, getMapPresenter());
      return instance;
    }

    private PhoneAuthFragment injectPhoneAuthFragment(PhoneAuthFragment instance) {
      PhoneAuthFragment_MembersInjector.injectPresenter(instance, getPhoneAuthPresenter());
      return instance;
    }

    private NewPhoneFragment injectNewPhoneFragment(NewPhoneFragment instance) {
      NewPhoneFragment_MembersInjector.injectPresenter(instance, getPhonePresenter());
      return instance;
    }

    private VerifyPhoneFragment injectVerifyPhoneFragment(VerifyPhoneFragment instance) {
      VerifyPhoneFragment_MembersInjector.injectPresenter(instance, getVerifyPhonePresenter());
      return instance;
    }

    private PhoneFillFragment injectPhoneFillFragment(PhoneFillFragment instance) {
      PhoneFillFragment_MembersInjector.injectPresenter(instance, getPhoneFillPresenter());
      return instance;
    }

    private PhoneSelectFragment injectPhoneSelectFragment(PhoneSelectFragment instance) {
      PhoneSelectFragment_MembersInjector.injectPresenter(instance, getPhoneSelectPresenter());
      return instance;
    }

    private LKFragment injectLKFragment(LKFragment instance) {
      LKFragment_MembersInjector.injectPresenter(instance, getLKPresenter());
      return instance;
    }

    private ContractPaymentFragmentNew injectContractPaymentFragmentNew(
        ContractPaymentFragmentNew instance) {
      ContractPaymentFragmentNew_MembersInjector.injectPresenter(
          instance, getContractPaymentPresenter());
      return instance;
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      MessagesFragment_MembersInjector.injectPresenter(instance, getMessagesPresenter());
      return instance;
    }

    private MainSupportFragment injectMainSupportFragment(MainSupportFragment instance) {
      MainSupportFragment_MembersInjector.injectPresenter(instance, getMainSupportPresenter());
      return instance;
    }

    /**
     * A new MiscInteractor per injection, so two services injected separately do not share one.
     */
    private GcmIntentService injectGcmIntentService(GcmIntentService instance) {
      GcmIntentService_MembersInjector.injectSetInteractor(instance, getMiscInteractor());
      return instance;
    }

    private ConnectSocialActivity injectConnectSocialActivity(ConnectSocialActivity instance) {
      ConnectSocialActivity_MembersInjector.injectPresenter(instance, getConnectSocialPresenter());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPresenter(instance, getMainPresenter());
      return instance;
    }

    private DetailedInfoFragment injectDetailedInfoFragment(DetailedInfoFragment instance) {
      DetailedInfoFragment_MembersInjector.injectPresenter(instance, getDetailedInfoPresenter());
      return instance;
    }

    private SubjectsActivityJoin injectSubjectsActivityJoin(SubjectsActivityJoin instance) {
      SubjectsActivityJoin_MembersInjector.injectPresenter(instance, getSubjectsJoinPresenter());
      return instance;
    }

    /**
     * A new MiscRepository and local storage per injection.
     */
    private MessageProcessor injectMessageProcessor(MessageProcessor instance) {
      MessageProcessor_MembersInjector.injectMiscRepository(instance, getMiscRepository());
      return instance;
    }

    private TownSelectFragment injectTownSelectFragment(TownSelectFragment instance) {
      // Each select fragment gets a separate AddressSelectPresenter with its own interactor.
      TownSelectFragment_MembersInjector.injectPresenter(instance, getAddressSelectPresenter());
      return instance;
    }

    private StreetSelectFragment injectStreetSelectFragment(StreetSelectFragment instance) {
      StreetSelectFragment_MembersInjector.injectPresenter(instance, getAddressSelectPresenter());
      return instance;
    }

    private HouseSelectFragment injectHouseSelectFragment(HouseSelectFragment instance) {
      HouseSelectFragment_MembersInjector.injectPresenter(instance, getAddressSelectPresenter());
      return instance;
    }

    private LoadHistoryBackgroundTask injectLoadHistoryBackgroundTask(
        LoadHistoryBackgroundTask instance) {
      LoadHistoryBackgroundTask_MembersInjector.injectRepository(instance, getMiscRepository());
      return instance;
    }

    /**
     * Hands over the root's memoized unauth-param OkHttpClient, not the token-interceptor one,
     * together with the shared Gson; both are the same instances every other root consumer sees.
     */
    private RefreshTokenOperation injectRefreshTokenOperation(RefreshTokenOperation instance) {
      RefreshTokenOperation_MembersInjector.injectClient(
          instance, DaggerAppComponent.this.getOkHttpClientWithOutInterceptorProvider.get());
      RefreshTokenOperation_MembersInjector.injectGson(
          instance, DaggerAppComponent.this.getGsonProvider.get());
      return instance;
    }

    /**
     * Unlike the other presenters here, this one comes from a memoized provider, so every
     * PaymentJkhActivity injected through one MiscComponentImpl shares one PaymentJkhPresenter.
     */
    private PaymentJkhActivity injectPaymentJkhActivity(PaymentJkhActivity instance) {
      PaymentJkhActivity_MembersInjector.injectPresenter(instance, paymentJkhPresenterProvider.get());
      return instance;
    }

    /**
     * Sets no members; the activity is left unchanged.
     */
    @Override
    public void inject(WebViewActivity webViewActivity) {}
  }

  /**
   * Collects modules for the root. AppModule must be set, while NetModule, SettingsModule and
   * BannerModule fall back to no-arg instances in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private SettingsModule settingsModule;

    private BannerModule bannerModule;

    /**
     * Private; builder() is the only way to obtain one.
     */
    private Builder() {}

    /**
     * Throws IllegalStateException naming AppModule when appModule was never set. For example,
     * builder().build() fails, while builder().appModule(m).build() succeeds with a new NetModule,
     * SettingsModule and BannerModule. Defaults are stored back into this Builder, so calling
     * build() twice gives two components that share those default module objects and the same
     * AppModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (bannerModule == null) {
        this.bannerModule = new BannerModule();
      }
      // Each call makes a new root, with its own memoized providers even when the modules are
      // shared.
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() sees null only when this setter
     * was never called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Replaces the default NetModule. Both OkHttp clients, both interceptors, Gson, the REST
     * clients and the download objects all come from this module.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Replaces the default SettingsModule used for the settings REST API, repository and
     * interactor.
     */
    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    /**
     * Replaces the default BannerModule; the root copies it into its own field for later banner
     * calls.
     */
    public Builder bannerModule(BannerModule bannerModule) {
      this.bannerModule = Preconditions.checkNotNull(bannerModule);
      return this;
    }
  }
}
