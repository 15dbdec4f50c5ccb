/*
 * Builds and holds the app's object graph from one application Context. The static factory creates
 * the component, the constructor runs initialize to wire providers for networking, storage,
 * repositories, controllers and view models, and inject gives the application a dispatching
 * injector and a proxy cache server. Each activity class has a factory and subcomponent pair
 * registered in a class-keyed map; the dispatching injector looks up an object's class there and
 * uses the matching factory to build a subcomponent that fills that object's fields. Providers
 * wrapped in DoubleCheck keep one instance for the component's lifetime, while unwrapped ones
 * build a new object on every get. initialize must finish before any inject call, because the maps
 * and injectors read the provider fields it assigns.
 */
package com.cylatro.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.cylatro.KSApplication;
import com.cylatro.KSApplication_MembersInjector;
import com.cylatro.controller.LikeController;
import com.cylatro.controller.LoginController;
import com.cylatro.controller.LoginController_Factory;
import com.cylatro.controller.RegisterController;
import com.cylatro.controller.SongController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.source.AccountsDataSource;
import com.cylatro.data.source.AccountsRepository;
import com.cylatro.data.source.DefaultAccountsRepository;
import com.cylatro.data.source.DefaultAccountsRepository_Factory;
import com.cylatro.data.source.DefaultPreviewRepository;
import com.cylatro.data.source.DefaultPreviewRepository_Factory;
import com.cylatro.data.source.DefaultSearchRepository;
import com.cylatro.data.source.DefaultSearchRepository_Factory;
import com.cylatro.data.source.DefaultSongsRepository;
import com.cylatro.data.source.DefaultSongsRepository_Factory;
import com.cylatro.data.source.InitialDialogDataSource;
import com.cylatro.data.source.InitialDialogRepository;
import com.cylatro.data.source.InitialDialogRepository_Factory;
import com.cylatro.data.source.PreviewRepository;
import com.cylatro.data.source.SearchRepository;
import com.cylatro.data.source.SongsDataSource;
import com.cylatro.data.source.SongsRepository;
import com.cylatro.data.source.base.PreviewDataSource;
import com.cylatro.data.source.base.RecordsRemoteDataSource;
import com.cylatro.data.source.base.RecordsRemoteDataSource_Factory;
import com.cylatro.data.source.base.SearchDataSource;
import com.cylatro.data.source.local.KSDatabase;
import com.cylatro.data.source.remote.InitialDialogService;
import com.cylatro.data.source.remote.SongsService;
import com.cylatro.data.source.remote.service.AccountsService;
import com.cylatro.data.source.remote.service.PreviewService;
import com.cylatro.data.source.remote.service.SearchService;
import com.cylatro.di.modules.ApiModule;
import com.cylatro.di.modules.ApiModule_ProvideAccountsServiceFactory;
import com.cylatro.di.modules.ApiModule_ProvideGsonFactory;
import com.cylatro.di.modules.ApiModule_ProvidePreviewServiceFactory;
import com.cylatro.di.modules.ApiModule_ProvideRetrofitFactory;
import com.cylatro.di.modules.ApiModule_ProvideSearchServiceFactory;
import com.cylatro.di.modules.ApiModule_ProvideSongsServiceFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideAccountsRemoteDataSourceFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideAppPreferencesFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideDatabaseFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideHttpProxyCacheServerFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideIoDispatcherFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideSongsLocalDataSourceFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideSongsRemoteDataSourceFactory;
import com.cylatro.di.modules.ApplicationModule_ProvideUiDispatcherFactory;
import com.cylatro.di.modules.FeedModuleBinds_RecordingFeedActivity;
import com.cylatro.di.modules.FeedModuleFragmentBuilder_RecordingFeedFragment;
import com.cylatro.di.modules.FeedModule_ProvideRecordsRepositoryFactory;
import com.cylatro.di.modules.FeedModule_ProvideSongControllerFactory;
import com.cylatro.di.modules.FeedModule_ProvideSongLikeControllerFactory;
import com.cylatro.di.modules.InitialDialogModule;
import com.cylatro.di.modules.InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory;
import com.cylatro.di.modules.InitialDialogModule_ProvideInitialDialogServiceFactory;
import com.cylatro.di.modules.LoginModule_CreateAccountActivity$app_prodGmsRelease;
import com.cylatro.di.modules.LoginModule_EnterPasswordActivity$app_prodGmsRelease;
import com.cylatro.di.modules.LoginModule_FinishEmailActivity$app_prodGmsRelease;
import com.cylatro.di.modules.LoginModule_InitialActivity$app_prodGmsRelease;
import com.cylatro.di.modules.LoginModule_LoginMailActivity$app_prodGmsRelease;
import com.cylatro.di.modules.LoginModule_SplashActivity$app_prodGmsRelease;
import com.cylatro.di.modules.MusicBookModule_MainActivity$app_prodGmsRelease;
import com.cylatro.di.modules.NetworkModule;
import com.cylatro.di.modules.NetworkModule_ProvideApiClientFactory;
import com.cylatro.di.modules.NetworkModule_ProvideRequestHeadersFactory;
import com.cylatro.di.modules.NetworkModule_ProvidesAuthTokenFactory;
import com.cylatro.di.modules.NetworkModule_ProvidesBaseUrlFactory;
import com.cylatro.di.modules.PaymentModule_PaymentActivity;
import com.cylatro.di.modules.PlayerModule_JoinListActivity$app_prodGmsRelease;
import com.cylatro.di.modules.PlayerModule_NewPlayerActivity$app_prodGmsRelease;
import com.cylatro.di.modules.PlayerModule_PersonalizeActivity$app_prodGmsRelease;
import com.cylatro.di.modules.PlayerModule_PreviewActivity$app_prodGmsRelease;
import com.cylatro.di.modules.PlayerModule_SingModeActivity$app_prodGmsRelease;
import com.cylatro.di.modules.PreviewModule_ProvideSearchRemoteDataSourceFactory;
import com.cylatro.di.modules.RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory;
import com.cylatro.di.modules.SearchModule_ProvideSearchRemoteDataSourceFactory;
import com.cylatro.di.modules.ShareModule_ShareActivity$app_prodGmsRelease;
import com.cylatro.di.modules.TVConnectModule_ConnectActivity;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.feed.view.RecordingFeedActivity_MembersInjector;
import com.cylatro.feed.view.RecordingFeedFragment;
import com.cylatro.feed.viewmodel.FeedViewModel;
import com.cylatro.feed.viewmodel.FeedViewModel_Factory;
import com.cylatro.initial.InitialViewModel;
import com.cylatro.initial.InitialViewModel_Factory;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.login.presentation.LoginMailActivity_MembersInjector;
import com.cylatro.login.viewmodel.LoginMailViewModel;
import com.cylatro.login.viewmodel.LoginMailViewModel_Factory;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.musicbook.MainViewModel_Factory;
import com.cylatro.musicbook.MusicBookViewModel;
import com.cylatro.musicbook.MusicBookViewModel_Factory;
import com.cylatro.player.presentation.PreviewActivity;
import com.cylatro.player.presentation.PreviewActivity_MembersInjector;
import com.cylatro.player.viewmodel.PreviewViewModel;
import com.cylatro.player.viewmodel.PreviewViewModel_Factory;
import com.cylatro.presentation.activity.CreateAccountActivity;
import com.cylatro.presentation.activity.CreateAccountActivity_MembersInjector;
import com.cylatro.presentation.activity.EnterPasswordActivity;
import com.cylatro.presentation.activity.EnterPasswordActivity_MembersInjector;
import com.cylatro.presentation.activity.FinishEmailActivity;
import com.cylatro.presentation.activity.FinishEmailActivity_MembersInjector;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.InitialActivity_MembersInjector;
import com.cylatro.presentation.activity.JoinListActivity;
import com.cylatro.presentation.activity.JoinListActivity_MembersInjector;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.MainActivity_MembersInjector;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.PersonalizeActivity;
import com.cylatro.presentation.activity.PersonalizeActivity_MembersInjector;
import com.cylatro.presentation.activity.ShareActivity;
import com.cylatro.presentation.activity.ShareActivity_MembersInjector;
import com.cylatro.presentation.activity.SingModeActivity;
import com.cylatro.presentation.activity.SplashActivity;
import com.cylatro.presentation.activity.SplashActivity_MembersInjector;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.presentation.player.NewPlayerActivity_MembersInjector;
import com.cylatro.presentation.player.NewPlayerViewModel;
import com.cylatro.presentation.player.NewPlayerViewModel_Factory;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.search.viewmodel.SearchViewModel;
import com.cylatro.search.viewmodel.SearchViewModel_Factory;
import com.cylatro.tvconnect.ConnectActivity;
import com.cylatro.tvconnect.ConnectActivity_MembersInjector;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.controller.TVConnectController_Factory;
import com.cylatro.tvconnect.controller.TVConnectViewModel;
import com.cylatro.tvconnect.controller.TVConnectViewModel_Factory;
import com.cylatro.util.AuthToken;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Several maps and bindings cast typed providers to raw Provider so they fit a wider value type,
 * such as Provider<ViewModel>; these suppressions silence the unchecked and raw-type warnings
 * those casts raise.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // The Context is also kept as a plain field because getRegisterController passes it straight to
  // RegisterController instead of reading it through applicationContextProvider.
  public final Context applicationContext;

  // This field and the fifteen after it each hold a provider whose get returns a new subcomponent
  // factory for one activity class. They are only read through the class-keyed injector maps, so
  // an activity missing from those maps cannot be injected even if its provider exists.
  public Provider<LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent.Factory> loginMailActivitySubcomponentFactoryProvider;

  public Provider<LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent.Factory> enterPasswordActivitySubcomponentFactoryProvider;

  public Provider<LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  public Provider<LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent.Factory> initialActivitySubcomponentFactoryProvider;

  public Provider<LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent.Factory> createAccountActivitySubcomponentFactoryProvider;

  public Provider<LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent.Factory> finishEmailActivitySubcomponentFactoryProvider;

  public Provider<PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent.Factory> newPlayerActivitySubcomponentFactoryProvider;

  public Provider<PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent.Factory> previewActivitySubcomponentFactoryProvider;

  public Provider<PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent.Factory> personalizeActivitySubcomponentFactoryProvider;

  public Provider<PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent.Factory> singModeActivitySubcomponentFactoryProvider;

  public Provider<PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent.Factory> joinListActivitySubcomponentFactoryProvider;

  // Unlike most activity subcomponents, the one this factory builds carries its own fragment
  // factory provider, so RecordingFeedFragment injection depends on it.
  public Provider<FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent.Factory> recordingFeedActivitySubcomponentFactoryProvider;

  public Provider<MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  public Provider<ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent.Factory> shareActivitySubcomponentFactoryProvider;

  public Provider<TVConnectModule_ConnectActivity.ConnectActivitySubcomponent.Factory> connectActivitySubcomponentFactoryProvider;

  public Provider<PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent.Factory> paymentConnectionActivitySubcomponentFactoryProvider;

  // Wraps the Context passed to the constructor, so every get returns that same instance; every
  // provider below that needs a Context reads it from here.
  public Provider<Context> applicationContextProvider;

  // Scoped by DoubleCheck, so KSApplication and the records repository share one cache server
  // instance.
  public Provider<HttpProxyCacheServer> provideHttpProxyCacheServerProvider;

  // One IO dispatcher is shared by the accounts, songs, search, records and initial-dialog data
  // paths and by the search and feed view models.
  public Provider<CoroutineDispatcher> provideIoDispatcherProvider;

  public Provider<AppPreferences> provideAppPreferencesProvider;

  // Read only while building Retrofit, which is itself scoped, so the base URL is computed once.
  public Provider<HttpUrl> providesBaseUrlProvider;

  // A single AuthToken instance is shared by request headers, the records data source, the login
  // and register controllers, and the splash and join-list activities, so state stored in it is
  // visible to all of them.
  public Provider<AuthToken> providesAuthTokenProvider;

  // Unscoped, so each get recomputes headers from the current preferences and token; the only
  // reader is the scoped API client, so in practice the headers are built once when that client is
  // first created.
  public Provider<Headers> provideRequestHeadersProvider;

  // The same client backs Retrofit and the preview service.
  public Provider<OkHttpClient> provideApiClientProvider;

  // Built from the shared Retrofit through InitialDialogModule rather than ApiModule.
  public Provider<InitialDialogService> provideInitialDialogServiceProvider;

  // Combines base URL, HTTP client and Gson; the accounts, songs, search and initial-dialog
  // services are all created from this one instance.
  public Provider<Retrofit> provideRetrofitProvider;

  public Provider<AccountsService> provideAccountsServiceProvider;

  public Provider<AccountsDataSource> provideAccountsRemoteDataSourceProvider;

  // Unscoped: each get builds a new repository, so consumers read bindAccountRepositoryProvider
  // instead.
  public Provider<DefaultAccountsRepository> defaultAccountsRepositoryProvider;

  // The scoped wrapper over the default repository, typed as the interface; all account-repository
  // consumers get this one instance.
  public Provider<AccountsRepository> bindAccountRepositoryProvider;

  // Scoped, so every request for InitialViewModel through any view model factory in this graph
  // returns the same instance; most other view model providers make a fresh one per get.
  public Provider<ViewModel> bindInitialViewModel$app_prodGmsReleaseProvider;

  public Provider<RealtimeDatabaseProvider> firebaseRealtimeDatabaseProvider;

  // Unscoped source for the scoped binding above; each get here makes a new InitialViewModel from
  // the shared realtime database provider.
  public Provider<InitialViewModel> initialViewModelProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<SongsService> provideSongsServiceProvider;

  // Remote and local song sources share the SongsDataSource type, so their separate provider
  // fields are what tell the songs repository which is which.
  public Provider<SongsDataSource> provideSongsRemoteDataSourceProvider;

  public Provider<SongsDataSource> provideSongsLocalDataSourceProvider;

  // One database instance for the component, built from the application Context.
  public Provider<KSDatabase> provideDatabaseProvider;

  // Unscoped; bindSongRepositoryProvider wraps it so PreviewViewModel instances share one
  // repository.
  public Provider<DefaultSongsRepository> defaultSongsRepositoryProvider;

  public Provider<SongsRepository> bindSongRepositoryProvider;

  public Provider<SearchService> provideSearchServiceProvider;

  // Search remote source built from the search service and the IO dispatcher, scoped to one
  // instance.
  public Provider<SearchDataSource> provideSearchRemoteDataSourceProvider;

  public Provider<DefaultSearchRepository> defaultSearchRepositoryProvider;

  public Provider<SearchRepository> bindSearchRepositoryProvider;

  // Used together with the IO dispatcher by the search and feed view models.
  public Provider<CoroutineDispatcher> provideUiDispatcherProvider;

  // Built from the HTTP client and Gson directly rather than from the shared Retrofit instance.
  public Provider<PreviewService> providePreviewServiceProvider;

  // Holds the PreviewDataSource built by PreviewModule from the preview service, despite sharing a
  // name stem with the search source above.
  public Provider<PreviewDataSource> provideSearchRemoteDataSourceProvider2;

  public Provider<DefaultPreviewRepository> defaultPreviewRepositoryProvider;

  // The scoped preview repository read by NewPlayerViewModel.
  public Provider<PreviewRepository> bindPreviewRepositoryProvider;

  // Unscoped, but read only by the scoped records repository, so one remote source is built in
  // practice.
  public Provider<RecordsRemoteDataSource> recordsRemoteDataSourceProvider;

  // Scoped records repository shared by every FeedViewModel; it combines remote records, the IO
  // dispatcher and the proxy cache server.
  public Provider<RecordsRepository> provideRecordsRepositoryProvider;

  // Both controllers are built once from the application Context and shared by all FeedViewModel
  // instances.
  public Provider<SongController> provideSongControllerProvider;

  public Provider<LikeController> provideSongLikeControllerProvider;

  public Provider<InitialDialogDataSource> provideInitialDialogRemoteDataSourceProvider;

  // Unscoped: each TVConnectViewModel creation builds its own controller, though the scoped view
  // model binding means this happens once per component.
  public Provider<TVConnectController> tVConnectControllerProvider;

  public Provider<TVConnectViewModel> tVConnectViewModelProvider;

  // Scoped binding so TVConnectViewModel is a single instance for the component.
  public Provider<ViewModel> bindTVConnectViewModelProvider;

  // This field and those through musicBookViewModelProvider are unscoped, so each get builds a new
  // view model; KSViewModelFactory receives them through the class-keyed view model map.
  public Provider<LoginMailViewModel> loginMailViewModelProvider;

  public Provider<PreviewViewModel> previewViewModelProvider;

  public Provider<SearchViewModel> searchViewModelProvider;

  public Provider<NewPlayerViewModel> newPlayerViewModelProvider;

  public Provider<FeedViewModel> feedViewModelProvider;

  public Provider<MainViewModel> mainViewModelProvider;

  // Unscoped: every MusicBookViewModel created gets its own InitialDialogRepository over the
  // shared remote source.
  public Provider<InitialDialogRepository> initialDialogRepositoryProvider;

  public Provider<MusicBookViewModel> musicBookViewModelProvider;

  // Entry point for building the graph; each call returns a new Factory, and each create on it
  // yields an independent component with its own singletons.
  public static ApplicationComponent.Factory factory() {
    return new Factory();
  }

  // Builds a new dispatching injector on each call from the activity map and an empty string-keyed
  // map, so lookups are by class only; activity subcomponents call this outer method unless they
  // declare their own.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // Returns a new factory per call over the view model map; because the map values are providers,
  // the view models themselves are only built when the factory is asked for one.
  private KSViewModelFactory getKSViewModelFactory() {
    return new KSViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  // Maps each of the sixteen activity classes to its subcomponent factory provider; the raw casts
  // let differently typed factory providers share one value type. ImmutableMap's builder rejects a
  // repeated key at build time, so registering the same class twice would throw instead of
  // silently overwriting.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(16).put(LoginMailActivity.class, ((Provider) loginMailActivitySubcomponentFactoryProvider)).put(EnterPasswordActivity.class, ((Provider) enterPasswordActivitySubcomponentFactoryProvider)).put(SplashActivity.class, ((Provider) splashActivitySubcomponentFactoryProvider)).put(InitialActivity.class, ((Provider) initialActivitySubcomponentFactoryProvider)).put(CreateAccountActivity.class, ((Provider) createAccountActivitySubcomponentFactoryProvider)).put(FinishEmailActivity.class, ((Provider) finishEmailActivitySubcomponentFactoryProvider)).put(NewPlayerActivity.class, ((Provider) newPlayerActivitySubcomponentFactoryProvider)).put(PreviewActivity.class, ((Provider) previewActivitySubcomponentFactoryProvider)).put(PersonalizeActivity.class, ((Provider) personalizeActivitySubcomponentFactoryProvider)).put(SingModeActivity.class, ((Provider) singModeActivitySubcomponentFactoryProvider)).put(JoinListActivity.class, ((Provider) joinListActivitySubcomponentFactoryProvider)).put(RecordingFeedActivity.class, ((Provider) recordingFeedActivitySubcomponentFactoryProvider)).put(MainActivity.class, ((Provider) mainActivitySubcomponentFactoryProvider)).put(ShareActivity.class, ((Provider) shareActivitySubcomponentFactoryProvider)).put(ConnectActivity.class, ((Provider) connectActivitySubcomponentFactoryProvider)).put(PaymentConnectionActivity.class, ((Provider) paymentConnectionActivitySubcomponentFactoryProvider)).build();
  }

  // Nine entries: InitialViewModel and TVConnectViewModel map to scoped bindings and always return
  // the same instance, while the other seven build a new view model on each request.
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(9).put(LoginMailViewModel.class, ((Provider) loginMailViewModelProvider)).put(InitialViewModel.class, bindInitialViewModel$app_prodGmsReleaseProvider).put(PreviewViewModel.class, ((Provider) previewViewModelProvider)).put(SearchViewModel.class, ((Provider) searchViewModelProvider)).put(NewPlayerViewModel.class, ((Provider) newPlayerViewModelProvider)).put(FeedViewModel.class, ((Provider) feedViewModelProvider)).put(MainViewModel.class, ((Provider) mainViewModelProvider)).put(MusicBookViewModel.class, ((Provider) musicBookViewModelProvider)).put(TVConnectViewModel.class, bindTVConnectViewModelProvider).build();
  }

  // Assignment order matters: each factory create captures the provider fields passed to it at
  // that moment, so a field must be set before any later line uses it. For example,
  // provideApiClientProvider needs provideRequestHeadersProvider, which needs the preferences and
  // auth token providers; reordering would capture null and fail on first get.
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final ApiModule apiModuleParam, final InitialDialogModule initialDialogModuleParam,
      final Context applicationContextParam) {
    // The subcomponent factory providers are anonymous inner classes so the factories they return
    // can reach this component's fields; each get builds a fresh factory object.
    this.loginMailActivitySubcomponentFactoryProvider = new Provider<LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent.Factory get(
          ) {
        return new LoginMailActivitySubcomponentFactory();
      }
    };
    this.enterPasswordActivitySubcomponentFactoryProvider = new Provider<LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent.Factory get(
          ) {
        return new EnterPasswordActivitySubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent.Factory get(
          ) {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.initialActivitySubcomponentFactoryProvider = new Provider<LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent.Factory get(
          ) {
        return new InitialActivitySubcomponentFactory();
      }
    };
    this.createAccountActivitySubcomponentFactoryProvider = new Provider<LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent.Factory get(
          ) {
        return new CreateAccountActivitySubcomponentFactory();
      }
    };
    this.finishEmailActivitySubcomponentFactoryProvider = new Provider<LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent.Factory>() {
      @Override
      public LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent.Factory get(
          ) {
        return new FinishEmailActivitySubcomponentFactory();
      }
    };
    this.newPlayerActivitySubcomponentFactoryProvider = new Provider<PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent.Factory>() {
      @Override
      public PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent.Factory get(
          ) {
        return new NewPlayerActivitySubcomponentFactory();
      }
    };
    this.previewActivitySubcomponentFactoryProvider = new Provider<PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent.Factory>() {
      @Override
      public PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent.Factory get(
          ) {
        return new PreviewActivitySubcomponentFactory();
      }
    };
    this.personalizeActivitySubcomponentFactoryProvider = new Provider<PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent.Factory>() {
      @Override
      public PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent.Factory get(
          ) {
        return new PersonalizeActivitySubcomponentFactory();
      }
    };
    this.singModeActivitySubcomponentFactoryProvider = new Provider<PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent.Factory>() {
      @Override
      public PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent.Factory get(
          ) {
        return new SingModeActivitySubcomponentFactory();
      }
    };
    this.joinListActivitySubcomponentFactoryProvider = new Provider<PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent.Factory>() {
      @Override
      public PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent.Factory get(
          ) {
        return new JoinListActivitySubcomponentFactory();
      }
    };
    this.recordingFeedActivitySubcomponentFactoryProvider = new Provider<FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent.Factory>() {
      @Override
      public FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent.Factory get(
          ) {
        return new RecordingFeedActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent.Factory>() {
      @Override
      public MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent.Factory get(
          ) {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.shareActivitySubcomponentFactoryProvider = new Provider<ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent.Factory>() {
      @Override
      public ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent.Factory get(
          ) {
        return new ShareActivitySubcomponentFactory();
      }
    };
    this.connectActivitySubcomponentFactoryProvider = new Provider<TVConnectModule_ConnectActivity.ConnectActivitySubcomponent.Factory>() {
      @Override
      public TVConnectModule_ConnectActivity.ConnectActivitySubcomponent.Factory get(
          ) {
        return new ConnectActivitySubcomponentFactory();
      }
    };
    this.paymentConnectionActivitySubcomponentFactoryProvider = new Provider<PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent.Factory>() {
      @Override
      public PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent.Factory get(
          ) {
        return new PaymentConnectionActivitySubcomponentFactory();
      }
    };
    // The raw Context parameter enters the graph here; every Context-dependent provider below
    // reads this one.
    this.applicationContextProvider = InstanceFactory.create(applicationContextParam);
    // DoubleCheck defers creation until the first get and returns that same instance afterward,
    // using locking so concurrent first calls still build only one.
    this.provideHttpProxyCacheServerProvider = DoubleCheck.provider(ApplicationModule_ProvideHttpProxyCacheServerFactory.create(applicationContextProvider));
    this.provideIoDispatcherProvider = DoubleCheck.provider(ApplicationModule_ProvideIoDispatcherFactory.create());
    this.providesBaseUrlProvider = DoubleCheck.provider(NetworkModule_ProvidesBaseUrlFactory.create(networkModuleParam));
    this.provideAppPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideAppPreferencesFactory.create(applicationContextProvider));
    this.providesAuthTokenProvider = DoubleCheck.provider(NetworkModule_ProvidesAuthTokenFactory.create(networkModuleParam));
    // Left unscoped so the headers are read from preferences and token at build time; they are
    // captured by the client built on the next line.
    this.provideRequestHeadersProvider = NetworkModule_ProvideRequestHeadersFactory.create(networkModuleParam, provideAppPreferencesProvider, providesAuthTokenProvider);
    this.provideApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideApiClientFactory.create(networkModuleParam, provideRequestHeadersProvider));
    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
    // Needs the base URL, client and Gson above, so those three must be assigned first.
    this.provideRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitFactory.create(apiModuleParam, providesBaseUrlProvider, provideApiClientProvider, provideGsonProvider));
    this.provideAccountsServiceProvider = DoubleCheck.provider(ApiModule_ProvideAccountsServiceFactory.create(apiModuleParam, provideRetrofitProvider));
    this.provideAccountsRemoteDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideAccountsRemoteDataSourceFactory.create(provideIoDispatcherProvider, provideAccountsServiceProvider));
    this.defaultAccountsRepositoryProvider = DefaultAccountsRepository_Factory.create(provideAccountsRemoteDataSourceProvider, provideIoDispatcherProvider);
    // The raw cast lets a provider of the concrete repository stand in for the interface type, and
    // DoubleCheck makes the interface binding a single shared instance.
    this.bindAccountRepositoryProvider = DoubleCheck.provider((Provider) defaultAccountsRepositoryProvider);
    this.firebaseRealtimeDatabaseProvider = DoubleCheck.provider(RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory.create());
    this.initialViewModelProvider = InitialViewModel_Factory.create(firebaseRealtimeDatabaseProvider);
    // Scoping here, not on initialViewModelProvider, is what makes the InitialViewModel map entry
    // return one instance.
    this.bindInitialViewModel$app_prodGmsReleaseProvider = DoubleCheck.provider((Provider) initialViewModelProvider);
    this.provideSongsServiceProvider = DoubleCheck.provider(ApiModule_ProvideSongsServiceFactory.create(apiModuleParam, provideRetrofitProvider));
    // Remote and local song sources are each scoped, and both share the IO dispatcher.
    this.provideSongsRemoteDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideSongsRemoteDataSourceFactory.create(provideIoDispatcherProvider, provideSongsServiceProvider));
    this.provideDatabaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseFactory.create(applicationContextProvider));
    this.provideSongsLocalDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideSongsLocalDataSourceFactory.create(provideDatabaseProvider, provideIoDispatcherProvider));
    // The songs repository takes the remote source, the local source and the IO dispatcher, in
    // that order.
    this.defaultSongsRepositoryProvider = DefaultSongsRepository_Factory.create(provideSongsRemoteDataSourceProvider, provideSongsLocalDataSourceProvider, provideIoDispatcherProvider);
    this.bindSongRepositoryProvider = DoubleCheck.provider((Provider) defaultSongsRepositoryProvider);
    this.provideSearchServiceProvider = DoubleCheck.provider(ApiModule_ProvideSearchServiceFactory.create(apiModuleParam, provideRetrofitProvider));
    this.provideSearchRemoteDataSourceProvider = DoubleCheck.provider(SearchModule_ProvideSearchRemoteDataSourceFactory.create(provideSearchServiceProvider, provideIoDispatcherProvider));
    this.defaultSearchRepositoryProvider = DefaultSearchRepository_Factory.create(provideSearchRemoteDataSourceProvider, provideIoDispatcherProvider);
    this.bindSearchRepositoryProvider = DoubleCheck.provider((Provider) defaultSearchRepositoryProvider);
    this.provideUiDispatcherProvider = DoubleCheck.provider(ApplicationModule_ProvideUiDispatcherFactory.create());
    // Unlike the other services, the preview service is built from the client and Gson without the
    // shared Retrofit instance.
    this.providePreviewServiceProvider = DoubleCheck.provider(ApiModule_ProvidePreviewServiceFactory.create(apiModuleParam, provideApiClientProvider, provideGsonProvider));
    this.provideSearchRemoteDataSourceProvider2 = DoubleCheck.provider(PreviewModule_ProvideSearchRemoteDataSourceFactory.create(providePreviewServiceProvider));
    this.defaultPreviewRepositoryProvider = DefaultPreviewRepository_Factory.create(provideSearchRemoteDataSourceProvider2);
    this.bindPreviewRepositoryProvider = DoubleCheck.provider((Provider) defaultPreviewRepositoryProvider);
    this.recordsRemoteDataSourceProvider = RecordsRemoteDataSource_Factory.create(providesAuthTokenProvider);
    // The raw cast passes the concrete remote records source where the module expects its declared
    // type; the records repository also takes the proxy cache server.
    this.provideRecordsRepositoryProvider = DoubleCheck.provider(FeedModule_ProvideRecordsRepositoryFactory.create((Provider) recordsRemoteDataSourceProvider, provideIoDispatcherProvider, provideHttpProxyCacheServerProvider));
    this.provideSongControllerProvider = DoubleCheck.provider(FeedModule_ProvideSongControllerFactory.create(applicationContextProvider));
    this.provideSongLikeControllerProvider = DoubleCheck.provider(FeedModule_ProvideSongLikeControllerFactory.create(applicationContextProvider));
    // Both initial-dialog bindings use the InitialDialogModule instance handed to the constructor,
    // so module state is shared between them.
    this.provideInitialDialogServiceProvider = DoubleCheck.provider(InitialDialogModule_ProvideInitialDialogServiceFactory.create(initialDialogModuleParam, provideRetrofitProvider));
    this.provideInitialDialogRemoteDataSourceProvider = DoubleCheck.provider(InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory.create(initialDialogModuleParam, provideInitialDialogServiceProvider, provideIoDispatcherProvider));
    this.tVConnectControllerProvider = TVConnectController_Factory.create(applicationContextProvider);
    this.tVConnectViewModelProvider = TVConnectViewModel_Factory.create(tVConnectControllerProvider);
    this.bindTVConnectViewModelProvider = DoubleCheck.provider((Provider) tVConnectViewModelProvider);
    // The view model providers below are unscoped and read the scoped repositories and
    // controllers, so each new view model shares those dependencies.
    this.loginMailViewModelProvider = LoginMailViewModel_Factory.create(bindAccountRepositoryProvider);
    this.previewViewModelProvider = PreviewViewModel_Factory.create(bindSongRepositoryProvider);
    this.searchViewModelProvider = SearchViewModel_Factory.create(bindSearchRepositoryProvider, provideIoDispatcherProvider, provideUiDispatcherProvider);
    this.newPlayerViewModelProvider = NewPlayerViewModel_Factory.create(applicationContextProvider, bindPreviewRepositoryProvider);
    this.feedViewModelProvider = FeedViewModel_Factory.create(provideRecordsRepositoryProvider, provideSongControllerProvider, provideSongLikeControllerProvider, provideIoDispatcherProvider, provideUiDispatcherProvider);
    this.mainViewModelProvider = MainViewModel_Factory.create(provideAppPreferencesProvider);
    this.initialDialogRepositoryProvider = InitialDialogRepository_Factory.create(provideIoDispatcherProvider, provideInitialDialogRemoteDataSourceProvider);
    // MusicBookViewModel reads the unscoped repository provider from the previous line, so each
    // MusicBookViewModel gets its own repository.
    this.musicBookViewModelProvider = MusicBookViewModel_Factory.create(provideAppPreferencesProvider, initialDialogRepositoryProvider);
  }

  // Sets the dispatching injector first so the application can resolve activity injectors, then
  // supplies the scoped proxy server; the first get on that provider creates the server if nothing
  // has yet.
  @CanIgnoreReturnValue
  private KSApplication injectKSApplication(KSApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    KSApplication_MembersInjector.injectProxy(instance, provideHttpProxyCacheServerProvider.get());
    return instance;
  }

  // Private so the graph is only built through Factory.create; the Context is stored before
  // initialize runs so both paths to it are set together.
  private DaggerApplicationComponent(NetworkModule networkModuleParam,
      ApiModule apiModuleParam, InitialDialogModule initialDialogModuleParam,
      Context applicationContextParam) {
    this.applicationContext = applicationContextParam;
    initialize(networkModuleParam, apiModuleParam, initialDialogModuleParam, applicationContextParam);

  }

  @Override
  public void inject(KSApplication app) {
    injectKSApplication(app);
  }

  // create rejects a null Context by throwing before anything is built, and passes fresh
  // NetworkModule, ApiModule and InitialDialogModule instances, so module state is never shared
  // between components.
  public static final class Factory implements ApplicationComponent.Factory {
    private Factory() {
    }

    @Override
    public ApplicationComponent create(Context applicationContext) {
      Preconditions.checkNotNull(applicationContext);
      return new DaggerApplicationComponent(new NetworkModule(), new ApiModule(), new InitialDialogModule(), applicationContext);
    }
  }

  // Each create rejects a null activity and returns a new subcomponent; the activity reference is
  // not stored.
  public final class LoginMailActivitySubcomponentFactory implements LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent.Factory {
    private LoginMailActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent create(
        LoginMailActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LoginMailActivitySubcomponentImpl(instance);
    }
  }

  // Keeps its own copies of seven view model providers and the initial-dialog repository provider,
  // built from the outer component's shared providers; the InitialViewModel and TVConnectViewModel
  // entries still point at the outer scoped bindings.
  public final class LoginMailActivitySubcomponentImpl implements LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent {
    public Provider<LoginMailViewModel> loginMailViewModelProvider;

    public Provider<PreviewViewModel> previewViewModelProvider;

    public Provider<SearchViewModel> searchViewModelProvider;

    public Provider<NewPlayerViewModel> newPlayerViewModelProvider;

    public Provider<FeedViewModel> feedViewModelProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<InitialDialogRepository> initialDialogRepositoryProvider;

    public Provider<MusicBookViewModel> musicBookViewModelProvider;

    private LoginMailActivitySubcomponentImpl(LoginMailActivity instance) {

      initialize(instance);
    }

    /**
     * Shadows the outer method, so LoginMailActivity's view model factory reads this
     * subcomponent's map rather than the component's.
     */
    private KSViewModelFactory getKSViewModelFactory() {
      return new KSViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // Same nine keys as the outer map; seven values come from this subcomponent's providers and
      // two from the outer scoped bindings, so lookups behave the same as in the outer map.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(9).put(LoginMailViewModel.class, ((Provider) loginMailViewModelProvider)).put(InitialViewModel.class, DaggerApplicationComponent.this.bindInitialViewModel$app_prodGmsReleaseProvider).put(PreviewViewModel.class, ((Provider) previewViewModelProvider)).put(SearchViewModel.class, ((Provider) searchViewModelProvider)).put(NewPlayerViewModel.class, ((Provider) newPlayerViewModelProvider)).put(FeedViewModel.class, ((Provider) feedViewModelProvider)).put(MainViewModel.class, ((Provider) mainViewModelProvider)).put(MusicBookViewModel.class, ((Provider) musicBookViewModelProvider)).put(TVConnectViewModel.class, DaggerApplicationComponent.this.bindTVConnectViewModelProvider).build();
    }

    /**
     * Runs once per subcomponent, so each LoginMailActivity injection wires a fresh set of view
     * model factories over the same shared repositories and dispatchers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LoginMailActivity instance) {
      this.loginMailViewModelProvider = LoginMailViewModel_Factory.create(DaggerApplicationComponent.this.bindAccountRepositoryProvider);
      this.previewViewModelProvider = PreviewViewModel_Factory.create(DaggerApplicationComponent.this.bindSongRepositoryProvider);
      this.searchViewModelProvider = SearchViewModel_Factory.create(DaggerApplicationComponent.this.bindSearchRepositoryProvider, DaggerApplicationComponent.this.provideIoDispatcherProvider, DaggerApplicationComponent.this.provideUiDispatcherProvider);
      this.newPlayerViewModelProvider = NewPlayerViewModel_Factory.create(DaggerApplicationComponent.this.applicationContextProvider, DaggerApplicationComponent.this.bindPreviewRepositoryProvider);
      this.feedViewModelProvider = FeedViewModel_Factory.create(DaggerApplicationComponent.this.provideRecordsRepositoryProvider, DaggerApplicationComponent.this.provideSongControllerProvider, DaggerApplicationComponent.this.provideSongLikeControllerProvider, DaggerApplicationComponent.this.provideIoDispatcherProvider, DaggerApplicationComponent.this.provideUiDispatcherProvider);
      this.mainViewModelProvider = MainViewModel_Factory.create(DaggerApplicationComponent.this.provideAppPreferencesProvider);
      this.initialDialogRepositoryProvider = InitialDialogRepository_Factory.create(DaggerApplicationComponent.this.provideIoDispatcherProvider, DaggerApplicationComponent.this.provideInitialDialogRemoteDataSourceProvider);
      this.musicBookViewModelProvider = MusicBookViewModel_Factory.create(DaggerApplicationComponent.this.provideAppPreferencesProvider, initialDialogRepositoryProvider);
    }

    /**
     * The dispatching injector comes from the outer component, since this subcomponent declares no
     * injector of its own.
     */
    @CanIgnoreReturnValue
    private LoginMailActivity injectLoginMailActivity(LoginMailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      LoginMailActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(LoginMailActivity activity) {
      injectLoginMailActivity(activity);
    }
  }

  public final class EnterPasswordActivitySubcomponentFactory implements LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent.Factory {
    private EnterPasswordActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent create(
        EnterPasswordActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EnterPasswordActivitySubcomponentImpl(instance);
    }
  }

  // Holds the LoginController binding for one EnterPasswordActivity injection.
  public final class EnterPasswordActivitySubcomponentImpl implements LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent {
    public Provider<LoginController> loginControllerProvider;

    private EnterPasswordActivitySubcomponentImpl(EnterPasswordActivity instance) {

      initialize(instance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EnterPasswordActivity instance) {
      // SingleCheck memoizes without locking, so repeated gets on this subcomponent return one
      // controller; since each activity injection builds a new subcomponent, each activity
      // instance gets its own controller over the shared Context and auth token.
      this.loginControllerProvider = SingleCheck.provider(LoginController_Factory.create(DaggerApplicationComponent.this.applicationContextProvider, DaggerApplicationComponent.this.providesAuthTokenProvider));
    }

    @CanIgnoreReturnValue
    private EnterPasswordActivity injectEnterPasswordActivity(EnterPasswordActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      EnterPasswordActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider.get());
      return instance;
    }

    @Override
    public void inject(EnterPasswordActivity activity) {
      injectEnterPasswordActivity(activity);
    }
  }

  // Builds a field-less subcomponent per SplashActivity; null activities are rejected.
  public final class SplashActivitySubcomponentFactory implements LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent.Factory {
    private SplashActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent create(
        SplashActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SplashActivitySubcomponentImpl(instance);
    }
  }

  // Holds no state: everything it injects is read from the outer component when inject runs.
  public final class SplashActivitySubcomponentImpl implements LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity instance) {

    }

    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // The scoped auth token, so the splash screen sees the same token object as the network
      // headers and login controllers.
      SplashActivity_MembersInjector.injectAuthToken(instance, providesAuthTokenProvider.get());
      // Uses the outer view model factory, so InitialViewModel from it is the component-wide
      // instance.
      SplashActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }
  }

  public final class InitialActivitySubcomponentFactory implements LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent.Factory {
    private InitialActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent create(
        InitialActivity instance) {
      Preconditions.checkNotNull(instance);
      return new InitialActivitySubcomponentImpl(instance);
    }
  }

  // Same controller wiring as the password screen: one LoginController per subcomponent, memoized
  // by SingleCheck.
  public final class InitialActivitySubcomponentImpl implements LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent {
    public Provider<LoginController> loginControllerProvider;

    private InitialActivitySubcomponentImpl(InitialActivity instance) {

      initialize(instance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InitialActivity instance) {
      this.loginControllerProvider = SingleCheck.provider(LoginController_Factory.create(DaggerApplicationComponent.this.applicationContextProvider, DaggerApplicationComponent.this.providesAuthTokenProvider));
    }

    @CanIgnoreReturnValue
    private InitialActivity injectInitialActivity(InitialActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // The controller goes into the field set by injectMFbLoginController; the view model factory
      // is set after it.
      InitialActivity_MembersInjector.injectMFbLoginController(instance, loginControllerProvider.get());
      InitialActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(InitialActivity activity) {
      injectInitialActivity(activity);
    }
  }

  public final class CreateAccountActivitySubcomponentFactory implements LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent.Factory {
    private CreateAccountActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent create(
        CreateAccountActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CreateAccountActivitySubcomponentImpl(instance);
    }
  }

  // No provider fields: RegisterController is built on demand by getRegisterController.
  public final class CreateAccountActivitySubcomponentImpl implements LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent {
    private CreateAccountActivitySubcomponentImpl(CreateAccountActivity instance) {

    }

    /**
     * Builds a new RegisterController on each call from the stored Context and the scoped
     * preferences and auth token; nothing here memoizes it.
     */
    private RegisterController getRegisterController() {
      return new RegisterController(DaggerApplicationComponent.this.applicationContext, DaggerApplicationComponent.this.provideAppPreferencesProvider.get(), DaggerApplicationComponent.this.providesAuthTokenProvider.get());
    }

    @CanIgnoreReturnValue
    private CreateAccountActivity injectCreateAccountActivity(CreateAccountActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CreateAccountActivity_MembersInjector.injectMRegisterController(instance, getRegisterController());
      return instance;
    }

    @Override
    public void inject(CreateAccountActivity activity) {
      injectCreateAccountActivity(activity);
    }
  }

  public final class FinishEmailActivitySubcomponentFactory implements LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent.Factory {
    private FinishEmailActivitySubcomponentFactory() {
    }

    @Override
    public LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent create(
        FinishEmailActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FinishEmailActivitySubcomponentImpl(instance);
    }
  }

  // Same LoginController pattern as the other login screens: one memoized controller per
  // subcomponent.
  public final class FinishEmailActivitySubcomponentImpl implements LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent {
    public Provider<LoginController> loginControllerProvider;

    private FinishEmailActivitySubcomponentImpl(FinishEmailActivity instance) {

      initialize(instance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FinishEmailActivity instance) {
      this.loginControllerProvider = SingleCheck.provider(LoginController_Factory.create(DaggerApplicationComponent.this.applicationContextProvider, DaggerApplicationComponent.this.providesAuthTokenProvider));
    }

    @CanIgnoreReturnValue
    private FinishEmailActivity injectFinishEmailActivity(FinishEmailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      FinishEmailActivity_MembersInjector.injectLoginController(instance, loginControllerProvider.get());
      return instance;
    }

    @Override
    public void inject(FinishEmailActivity activity) {
      injectFinishEmailActivity(activity);
    }
  }

  public final class NewPlayerActivitySubcomponentFactory implements PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent.Factory {
    private NewPlayerActivitySubcomponentFactory() {
    }

    @Override
    public PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent create(
        NewPlayerActivity instance) {
      Preconditions.checkNotNull(instance);
      return new NewPlayerActivitySubcomponentImpl(instance);
    }
  }

  // Injects only the dispatching injector and the outer view model factory; NewPlayerViewModel
  // from it reads the shared preview repository.
  public final class NewPlayerActivitySubcomponentImpl implements PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent {
    private NewPlayerActivitySubcomponentImpl(NewPlayerActivity instance) {

    }

    @CanIgnoreReturnValue
    private NewPlayerActivity injectNewPlayerActivity(NewPlayerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      NewPlayerActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(NewPlayerActivity activity) {
      injectNewPlayerActivity(activity);
    }
  }

  public final class PreviewActivitySubcomponentFactory implements PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent.Factory {
    private PreviewActivitySubcomponentFactory() {
    }

    @Override
    public PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent create(
        PreviewActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PreviewActivitySubcomponentImpl(instance);
    }
  }

  // Injects the shared realtime database provider before the view model factory; both come from
  // the outer component.
  public final class PreviewActivitySubcomponentImpl implements PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent {
    private PreviewActivitySubcomponentImpl(PreviewActivity instance) {

    }

    @CanIgnoreReturnValue
    private PreviewActivity injectPreviewActivity(PreviewActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      PreviewActivity_MembersInjector.injectRealtimeDb(instance, firebaseRealtimeDatabaseProvider.get());
      PreviewActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(PreviewActivity activity) {
      injectPreviewActivity(activity);
    }
  }

  public final class PersonalizeActivitySubcomponentFactory implements PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent.Factory {
    private PersonalizeActivitySubcomponentFactory() {
    }

    @Override
    public PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent create(
        PersonalizeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PersonalizeActivitySubcomponentImpl(instance);
    }
  }

  // Same two dependencies as PreviewActivity, set in the opposite order; neither read depends on
  // the other.
  public final class PersonalizeActivitySubcomponentImpl implements PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent {
    private PersonalizeActivitySubcomponentImpl(PersonalizeActivity instance) {

    }

    @CanIgnoreReturnValue
    private PersonalizeActivity injectPersonalizeActivity(PersonalizeActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      PersonalizeActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      PersonalizeActivity_MembersInjector.injectRealtimeDb(instance, firebaseRealtimeDatabaseProvider.get());
      return instance;
    }

    @Override
    public void inject(PersonalizeActivity activity) {
      injectPersonalizeActivity(activity);
    }
  }

  public final class SingModeActivitySubcomponentFactory implements PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent.Factory {
    private SingModeActivitySubcomponentFactory() {
    }

    @Override
    public PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent create(
        SingModeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SingModeActivitySubcomponentImpl(instance);
    }
  }

  // Sets only the dispatching injector; SingModeActivity gets no other fields from this graph.
  public final class SingModeActivitySubcomponentImpl implements PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent {
    private SingModeActivitySubcomponentImpl(SingModeActivity instance) {

    }

    @CanIgnoreReturnValue
    private SingModeActivity injectSingModeActivity(SingModeActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(SingModeActivity activity) {
      injectSingModeActivity(activity);
    }
  }

  public final class JoinListActivitySubcomponentFactory implements PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent.Factory {
    private JoinListActivitySubcomponentFactory() {
    }

    @Override
    public PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent create(
        JoinListActivity instance) {
      Preconditions.checkNotNull(instance);
      return new JoinListActivitySubcomponentImpl(instance);
    }
  }

  // Adds the shared auth token after the dispatching injector.
  public final class JoinListActivitySubcomponentImpl implements PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent {
    private JoinListActivitySubcomponentImpl(JoinListActivity instance) {

    }

    @CanIgnoreReturnValue
    private JoinListActivity injectJoinListActivity(JoinListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      JoinListActivity_MembersInjector.injectAuthToken(instance, providesAuthTokenProvider.get());
      return instance;
    }

    @Override
    public void inject(JoinListActivity activity) {
      injectJoinListActivity(activity);
    }
  }

  public final class RecordingFeedActivitySubcomponentFactory implements FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent.Factory {
    private RecordingFeedActivitySubcomponentFactory() {
    }

    @Override
    public FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent create(
        RecordingFeedActivity instance) {
      Preconditions.checkNotNull(instance);
      return new RecordingFeedActivitySubcomponentImpl(instance);
    }
  }

  // Extends the activity lookup with one fragment entry, so RecordingFeedFragment can be injected
  // through this activity's injector.
  public final class RecordingFeedActivitySubcomponentImpl implements FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent {
    /**
     * Returns a new fragment subcomponent factory on each get; it is read only through this
     * subcomponent's injector map.
     */
    public Provider<FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent.Factory> recordingFeedFragmentSubcomponentFactoryProvider;

    private RecordingFeedActivitySubcomponentImpl(RecordingFeedActivity instance) {

      initialize(instance);
    }

    /**
     * Shadows the outer method, so both the activity and its fragments receive an injector that
     * knows about RecordingFeedFragment; the outer injector's map has no fragment entry.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Seventeen entries: the sixteen activity factories from the outer component plus
     * RecordingFeedFragment; if the fragment key were dropped, injecting that fragment through
     * this activity's injector would find no factory.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(17).put(LoginMailActivity.class, ((Provider) loginMailActivitySubcomponentFactoryProvider)).put(EnterPasswordActivity.class, ((Provider) enterPasswordActivitySubcomponentFactoryProvider)).put(SplashActivity.class, ((Provider) splashActivitySubcomponentFactoryProvider)).put(InitialActivity.class, ((Provider) initialActivitySubcomponentFactoryProvider)).put(CreateAccountActivity.class, ((Provider) createAccountActivitySubcomponentFactoryProvider)).put(FinishEmailActivity.class, ((Provider) finishEmailActivitySubcomponentFactoryProvider)).put(NewPlayerActivity.class, ((Provider) newPlayerActivitySubcomponentFactoryProvider)).put(PreviewActivity.class, ((Provider) previewActivitySubcomponentFactoryProvider)).put(PersonalizeActivity.class, ((Provider) personalizeActivitySubcomponentFactoryProvider)).put(SingModeActivity.class, ((Provider) singModeActivitySubcomponentFactoryProvider)).put(JoinListActivity.class, ((Provider) joinListActivitySubcomponentFactoryProvider)).put(RecordingFeedActivity.class, ((Provider) recordingFeedActivitySubcomponentFactoryProvider)).put(MainActivity.class, ((Provider) mainActivitySubcomponentFactoryProvider)).put(ShareActivity.class, ((Provider) shareActivitySubcomponentFactoryProvider)).put(ConnectActivity.class, ((Provider) connectActivitySubcomponentFactoryProvider)).put(PaymentConnectionActivity.class, ((Provider) paymentConnectionActivitySubcomponentFactoryProvider)).put(RecordingFeedFragment.class, (Provider) recordingFeedFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Only the fragment factory provider needs wiring; the activity's other dependencies come from
     * the outer component.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RecordingFeedActivity instance) {
      this.recordingFeedFragmentSubcomponentFactoryProvider = new Provider<FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent.Factory>() {
        @Override
        public FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent.Factory get(
            ) {
          return new RecordingFeedFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * The injector set here is this subcomponent's, not the outer one, which is what makes
     * fragment injection resolve.
     */
    @CanIgnoreReturnValue
    private RecordingFeedActivity injectRecordingFeedActivity(RecordingFeedActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      RecordingFeedActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(RecordingFeedActivity activity) {
      injectRecordingFeedActivity(activity);
    }

    /**
     * Inner to the activity subcomponent, so fragment subcomponents can reach both the
     * activity-level injector and the outer component's providers.
     */
    public final class RecordingFeedFragmentSubcomponentFactory implements FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent.Factory {
      private RecordingFeedFragmentSubcomponentFactory() {
      }

      @Override
      public FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent create(
          RecordingFeedFragment instance) {
        Preconditions.checkNotNull(instance);
        return new RecordingFeedFragmentSubcomponentImpl(instance);
      }
    }

    /**
     * Holds no fields; a new one is built for each RecordingFeedFragment injected.
     */
    public final class RecordingFeedFragmentSubcomponentImpl implements FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent {
      private RecordingFeedFragmentSubcomponentImpl(RecordingFeedFragment instance) {

      }

      @CanIgnoreReturnValue
      private RecordingFeedFragment injectRecordingFeedFragment(RecordingFeedFragment instance) {
        // getDispatchingAndroidInjectorOfObject here resolves to the enclosing activity
        // subcomponent's method, so the fragment receives the seventeen-entry injector.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        return instance;
      }

      @Override
      public void inject(RecordingFeedFragment fragment) {
        injectRecordingFeedFragment(fragment);
      }
    }
  }

  public final class MainActivitySubcomponentFactory implements MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent.Factory {
    private MainActivitySubcomponentFactory() {
    }

    @Override
    public MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent create(
        MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  // Holds no fields and reads only the outer view model factory.
  public final class MainActivitySubcomponentImpl implements MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity instance) {

    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      // Sets only the view model factory; unlike the other activity subcomponents, no dispatching
      // injector is injected here.
      MainActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }
  }

  public final class ShareActivitySubcomponentFactory implements ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent.Factory {
    private ShareActivitySubcomponentFactory() {
    }

    @Override
    public ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent create(
        ShareActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ShareActivitySubcomponentImpl(instance);
    }
  }

  // Injects the dispatching injector, then the shared realtime database provider.
  public final class ShareActivitySubcomponentImpl implements ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent {
    private ShareActivitySubcomponentImpl(ShareActivity instance) {

    }

    @CanIgnoreReturnValue
    private ShareActivity injectShareActivity(ShareActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ShareActivity_MembersInjector.injectRealtimeDb(instance, firebaseRealtimeDatabaseProvider.get());
      return instance;
    }

    @Override
    public void inject(ShareActivity activity) {
      injectShareActivity(activity);
    }
  }

  public final class ConnectActivitySubcomponentFactory implements TVConnectModule_ConnectActivity.ConnectActivitySubcomponent.Factory {
    private ConnectActivitySubcomponentFactory() {
    }

    @Override
    public TVConnectModule_ConnectActivity.ConnectActivitySubcomponent create(ConnectActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ConnectActivitySubcomponentImpl(instance);
    }
  }

  // The view model factory it injects maps TVConnectViewModel to the scoped binding, so every
  // ConnectActivity receives the same view model instance from this component.
  public final class ConnectActivitySubcomponentImpl implements TVConnectModule_ConnectActivity.ConnectActivitySubcomponent {
    private ConnectActivitySubcomponentImpl(ConnectActivity instance) {

    }

    @CanIgnoreReturnValue
    private ConnectActivity injectConnectActivity(ConnectActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ConnectActivity_MembersInjector.injectViewModelFactory(instance, getKSViewModelFactory());
      return instance;
    }

    @Override
    public void inject(ConnectActivity activity) {
      injectConnectActivity(activity);
    }
  }

  public final class PaymentConnectionActivitySubcomponentFactory implements PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent.Factory {
    private PaymentConnectionActivitySubcomponentFactory() {
    }

    @Override
    public PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent create(
        PaymentConnectionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PaymentConnectionActivitySubcomponentImpl(instance);
    }
  }

  // Sets only the dispatching injector; PaymentConnectionActivity receives nothing else from this
  // graph.
  public final class PaymentConnectionActivitySubcomponentImpl implements PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent {
    private PaymentConnectionActivitySubcomponentImpl(PaymentConnectionActivity instance) {

    }

    @CanIgnoreReturnValue
    private PaymentConnectionActivity injectPaymentConnectionActivity(
        PaymentConnectionActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(PaymentConnectionActivity activity) {
      injectPaymentConnectionActivity(activity);
    }
  }
}
