/*
 * Implements the application component by wiring most dependencies through memoizing providers.
 * The Builder collects module instances, insists on an AppModule, default-constructs the rest and
 * hands itself to the private constructor. initialize then links a chain of provider objects, most
 * wrapped in DoubleCheck so the object behind each is created on its first get() and reused for
 * the component's lifetime. Each public inject method forwards to a populate helper. That helper
 * pulls the needed instances from the providers and writes them into the target through that
 * type's members injector. Two inject methods have empty bodies.
 */
package com.galtatix.wabi.phone_number.injection.component;

import android.content.Context;

import com.galtatix.wabi.phone_number.activities.AboutActivity;
import com.galtatix.wabi.phone_number.activities.AboutActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.AccountActivity;
import com.galtatix.wabi.phone_number.activities.AccountActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.AddressInputActivity;
import com.galtatix.wabi.phone_number.activities.AddressInputActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.ArchivedContactRequestsActivity;
import com.galtatix.wabi.phone_number.activities.ChosenNumberActivity;
import com.galtatix.wabi.phone_number.activities.ChosenNumberActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.LoginHelperActivity;
import com.galtatix.wabi.phone_number.activities.LoginHelperActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.NewVersionActivity;
import com.galtatix.wabi.phone_number.activities.PaymentMethodActivity;
import com.galtatix.wabi.phone_number.activities.PaymentMethodActivity_MembersInjector;
import com.galtatix.wabi.phone_number.activities.SearchVirtualPhoneActivity;
import com.galtatix.wabi.phone_number.activities.SearchVirtualPhoneActivity_MembersInjector;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper_MembersInjector;
import com.galtatix.wabi.phone_number.application.Environment;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodePicker;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodePicker_MembersInjector;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseInstanceIdService;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseInstanceIdService_MembersInjector;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseMessagingService;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseMessagingService_MembersInjector;
import com.galtatix.wabi.phone_number.fcm.handler.FCMMessagesHandler;
import com.galtatix.wabi.phone_number.fcm.handler.FCMMessagesHandler_Factory;
import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;
import com.galtatix.wabi.phone_number.fragments.AccountFragment;
import com.galtatix.wabi.phone_number.fragments.AccountFragment_MembersInjector;
import com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragment_MembersInjector;
import com.galtatix.wabi.phone_number.fragments.ContactRequestsFragment_MembersInjector;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment_MembersInjector;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeDidntWorkDialogFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeDidntWorkDialogFragment_MembersInjector;
import com.galtatix.wabi.phone_number.injection.modules.AppModule;
import com.galtatix.wabi.phone_number.injection.modules.AppModule_ProvidesApplicationContextFactory;
import com.galtatix.wabi.phone_number.injection.modules.BillingModule;
import com.galtatix.wabi.phone_number.injection.modules.BillingModule_ProvidesStripeFactory;
import com.galtatix.wabi.phone_number.injection.modules.CommonModule;
import com.galtatix.wabi.phone_number.injection.modules.CommonModule_ProvidePhoneNumberUtilFactory;
import com.galtatix.wabi.phone_number.injection.modules.CommonModule_ProvidesGsonFactory;
import com.galtatix.wabi.phone_number.injection.modules.LocationModule;
import com.galtatix.wabi.phone_number.injection.modules.LocationModule_ProvidesGooglePlacesApiFactory;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule_ProvideEnvironmentFactory;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule_ProvideWabiApiFactory;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule_ProvidesGsonFactory;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule_ProvidesOkHttpClientFactory;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule_ProvidesTokenChangedListenerFactory;
import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.location.GooglePlaces_Factory;
import com.galtatix.wabi.phone_number.location.api.GooglePlacesApi;
import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker;
import com.galtatix.wabi.phone_number.model.app_tracker.AppTrackerPrefs_Factory;
import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker_Factory;
import com.galtatix.wabi.phone_number.model.migration.MigrationService;
import com.galtatix.wabi.phone_number.model.migration.MigrationService_Factory;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCodesHelper;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCodesHelper_Factory;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCodesLoaderFactory_Factory;
import com.galtatix.wabi.phone_number.model.wa_compat.WACompatManager;
import com.galtatix.wabi.phone_number.model.wa_compat.WACompatManager_Factory;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.MusicService;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.MusicService_MembersInjector;
import com.galtatix.wabi.phone_number.network.wabi.service.AnalyticsPrefs;
import com.galtatix.wabi.phone_number.network.wabi.service.AnalyticsPrefs_Factory;
import com.galtatix.wabi.phone_number.network.wabi.service.ContactRequestsManager;
import com.galtatix.wabi.phone_number.network.wabi.service.ContactRequestsManager_Factory;
import com.galtatix.wabi.phone_number.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.phone_number.network.wabi.service.WBUnsupportedVersionHandler_Factory;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiPrefs;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiPrefs_Factory;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService_Factory;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.phone_number.prefs.user.UserPrefs;
import com.galtatix.wabi.phone_number.prefs.user.UserPrefs_Factory;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory_Factory;
import com.galtatix.wabi.phone_number.services.WorkerService;
import com.galtatix.wabi.phone_number.services.WorkerService_MembersInjector;
import com.galtatix.wabi.phone_number.util.time.TimeProvider;
import com.galtatix.wabi.phone_number.util.time.TimeProvider_Factory;
import com.google.gson.Gson;
import com.stripe.android.Stripe;

import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Each instance keeps its own caches, so building two components yields two separate sets of
 * singletons, for example two WabiService objects. Screens only share one WabiService if every
 * caller injects through the same component instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Application Context from AppModule. Most other providers take it as an input, so it is
   * assigned first in initialize.
   */
  private Provider<Context> applicationContextProvider;

  private Provider<Environment> environmentProvider;

  /**
   * One HTTP client, built from the context and the environment. It is reused by the Wabi API, the
   * Google Places API and WACompatManager.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Gson from WabiApiModule, used by the Wabi and Places APIs. It is a different object from
   * commonGsonProvider, so configuring one does not change how the other parses.
   */
  private Provider<Gson> gsonProvider;

  private Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider;

  private Provider<WabiApi> wabiApiProvider;

  /**
   * Gson from CommonModule, shared by JsonConverterFactory, every prefs class here, area-code
   * loading, WACompatManager and FCM message handling.
   */
  private Provider<Gson> commonGsonProvider;

  private Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  private Provider<WabiPrefs> wabiPrefsProvider;

  private Provider<WabiService> wabiServiceProvider;

  /**
   * Held as the bare factory rather than a DoubleCheck provider, so it keeps no cached instance.
   * Each get() on it builds a new AppTrackerPrefs, and only the AppTracker that consumes it is
   * memoized.
   */
  private AppTrackerPrefs_Factory appTrackerPrefsFactory;

  private Provider<AppTracker> appTrackerProvider;

  private Provider<MigrationService> migrationServiceProvider;

  private Provider<GooglePlacesApi> googlePlacesApiProvider;

  private Provider<GooglePlaces> googlePlacesProvider;

  private Provider<AreaCodesHelper> areaCodesHelperProvider;

  private Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  private Provider<WACompatManager> waCompatManagerProvider;

  /**
   * Kept after the builder is discarded because createTokenChangedListener calls into this module
   * at injection time rather than through a stored provider.
   */
  private WabiApiModule wabiApiModule;

  private Provider<Stripe> stripeProvider;

  private Provider<FCMMessagesHandler> fcmMessagesHandlerProvider;

  private Provider<TimeProvider> timeProviderProvider;

  private Provider<UserPrefs> userPrefsProvider;

  private Provider<ContactRequestsManager> contactRequestsManagerProvider;

  private Provider<AnalyticsPrefs> analyticsPrefsProvider;

  /**
   * Private, so a component can only come from Builder.build, which ensures every module field is
   * non-null before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached. Each call goes back to the module, passing the current memoized WabiService, so
   * whether listeners are shared depends on the module. It relies on the wabiApiModule field,
   * which initialize assigns before any inject method can run.
   */
  private IFCMTokenChangedListener createTokenChangedListener() {
    return WabiApiModule_ProvidesTokenChangedListenerFactory.provideTokenChangedListenerWith(
        wabiApiModule, wabiServiceProvider.get());
  }

  /**
   * Order matters: a factory captures the provider fields as they are at that moment, so a
   * provider assigned later would be passed as null. For example okHttpClientProvider needs
   * applicationContextProvider and environmentProvider first, and wabiApiProvider needs those plus
   * gsonProvider and unsupportedVersionHandlerProvider. Nothing is constructed here. The factories
   * only record their inputs, and objects are built when a populate helper first calls get().
   * DoubleCheck makes that first creation thread-safe and returns the same instance afterwards.
   */
  private void initialize(final Builder builder) {
    this.applicationContextProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    // The same Environment instance reaches both the HTTP client and the Wabi API, so they cannot
    // disagree about it.
    this.environmentProvider =
        dagger.internal.DoubleCheck.provider(
            WabiApiModule_ProvideEnvironmentFactory.create(builder.wabiApiModule));
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
            WabiApiModule_ProvidesOkHttpClientFactory.create(
                builder.wabiApiModule, applicationContextProvider, environmentProvider));
    this.gsonProvider =
        dagger.internal.DoubleCheck.provider(
            WabiApiModule_ProvidesGsonFactory.create(builder.wabiApiModule));
    // Needs no inputs. It is built once and handed to the Wabi API provider.
    this.unsupportedVersionHandlerProvider =
        dagger.internal.DoubleCheck.provider(WBUnsupportedVersionHandler_Factory.create());
    this.wabiApiProvider =
        dagger.internal.DoubleCheck.provider(
            WabiApiModule_ProvideWabiApiFactory.create(
                builder.wabiApiModule,
                environmentProvider,
                okHttpClientProvider,
                gsonProvider,
                unsupportedVersionHandlerProvider));
    // Must precede jsonConverterFactoryProvider and every prefs provider below, which all capture
    // it.
    this.commonGsonProvider =
        dagger.internal.DoubleCheck.provider(CommonModule_ProvidesGsonFactory.create(builder.commonModule));
    this.jsonConverterFactoryProvider =
        dagger.internal.DoubleCheck.provider(JsonConverterFactory_Factory.create(commonGsonProvider));
    // Assigned before wabiServiceProvider because WabiService consumes it.
    this.wabiPrefsProvider =
        dagger.internal.DoubleCheck.provider(
            WabiPrefs_Factory.create(
                applicationContextProvider, jsonConverterFactoryProvider, commonGsonProvider));
    // WabiService is the most widely shared object. The migration service, contact requests
    // manager, FCM handler, compat manager, token listener and most screens all reach this one
    // memoized instance.
    this.wabiServiceProvider =
        dagger.internal.DoubleCheck.provider(
            WabiService_Factory.create(applicationContextProvider, wabiApiProvider, wabiPrefsProvider));
    // Takes the same three inputs as WabiPrefs, UserPrefs and AnalyticsPrefs: context, converter
    // factory and the common Gson.
    this.appTrackerPrefsFactory =
        AppTrackerPrefs_Factory.create(
            applicationContextProvider, jsonConverterFactoryProvider, commonGsonProvider);
    this.appTrackerProvider =
        dagger.internal.DoubleCheck.provider(AppTracker_Factory.create(appTrackerPrefsFactory));
    this.migrationServiceProvider =
        dagger.internal.DoubleCheck.provider(MigrationService_Factory.create(wabiServiceProvider));
    // The Places API reuses the Wabi HTTP client and the WabiApiModule Gson, not the common one.
    this.googlePlacesApiProvider =
        dagger.internal.DoubleCheck.provider(
            LocationModule_ProvidesGooglePlacesApiFactory.create(
                builder.locationModule, okHttpClientProvider, gsonProvider));
    this.googlePlacesProvider =
        dagger.internal.DoubleCheck.provider(
            GooglePlaces_Factory.create(applicationContextProvider, googlePlacesApiProvider));
    // The loader factory comes from a static getInstance() call, so this component holds no field
    // for it.
    this.areaCodesHelperProvider =
        dagger.internal.DoubleCheck.provider(
            AreaCodesHelper_Factory.create(
                applicationContextProvider, commonGsonProvider, AreaCodesLoaderFactory_Factory.getInstance()));
    // Memoized, so the country code picker, the account fragment and both contact-request
    // fragments receive the same PhoneNumberUtil.
    this.phoneNumberUtilProvider =
        dagger.internal.DoubleCheck.provider(
            CommonModule_ProvidePhoneNumberUtilFactory.create(
                builder.commonModule, applicationContextProvider));
    this.waCompatManagerProvider =
        dagger.internal.DoubleCheck.provider(
            WACompatManager_Factory.create(
                applicationContextProvider,
                wabiServiceProvider,
                phoneNumberUtilProvider,
                okHttpClientProvider,
                commonGsonProvider));
    // Stored here because the token listener is built on demand from the module rather than
    // through a provider captured above.
    this.wabiApiModule = builder.wabiApiModule;
    // Only PaymentMethodActivity uses this provider, so Stripe is not built until that screen is
    // first injected.
    this.stripeProvider =
        dagger.internal.DoubleCheck.provider(
            BillingModule_ProvidesStripeFactory.create(
                builder.billingModule, applicationContextProvider));
    this.fcmMessagesHandlerProvider =
        dagger.internal.DoubleCheck.provider(
            FCMMessagesHandler_Factory.create(commonGsonProvider, wabiServiceProvider));
    // TimeProvider and UserPrefs below are used only by AccountFragment.
    this.timeProviderProvider =
        dagger.internal.DoubleCheck.provider(TimeProvider_Factory.create());
    this.userPrefsProvider =
        dagger.internal.DoubleCheck.provider(
            UserPrefs_Factory.create(
                applicationContextProvider, jsonConverterFactoryProvider, commonGsonProvider));
    this.contactRequestsManagerProvider =
        dagger.internal.DoubleCheck.provider(ContactRequestsManager_Factory.create(wabiServiceProvider));
    // AnalyticsPrefs is read only by populateAnalyticsHelper.
    this.analyticsPrefsProvider =
        dagger.internal.DoubleCheck.provider(
            AnalyticsPrefs_Factory.create(
                applicationContextProvider, jsonConverterFactoryProvider, commonGsonProvider));
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    // The populate helper returns the instance, but the value is dropped here because the caller's
    // object is changed in place.
    populateMainActivity(mainActivity);
  }

  @Override
  public void injectArchivedContactRequestsActivity(
      ArchivedContactRequestsActivity archivedContactRequestsActivity) {
    // No members to inject.
  }

  @Override
  public void injectNewVersionActivity(NewVersionActivity newVersionActivity) {
    // No members to inject.
  }

  @Override
  public void injectSearchVirtualPhoneActivity(
      SearchVirtualPhoneActivity searchVirtualPhoneActivity) {
    // Like the other inject methods, this adds nothing beyond forwarding. The dependency list
    // lives in the populate helper.
    populateSearchVirtualPhoneActivity(searchVirtualPhoneActivity);
  }

  @Override
  public void injectChosenNumberActivity(ChosenNumberActivity chosenNumberActivity) {
    populateChosenNumberActivity(chosenNumberActivity);
  }

  @Override
  public void injectWBFirebaseInstanceIdService(
      WBFirebaseInstanceIdService wbFirebaseInstanceIdService) {
    populateWBFirebaseInstanceIdService(wbFirebaseInstanceIdService);
  }

  @Override
  public void injectAddressInputActivity(AddressInputActivity addressInputActivity) {
    populateAddressInputActivity(addressInputActivity);
  }

  @Override
  public void injectPaymentMethodActivity(PaymentMethodActivity paymentMethodActivity) {
    populatePaymentMethodActivity(paymentMethodActivity);
  }

  @Override
  public void injectAccountActivity(AccountActivity accountActivity) {
    populateAccountActivity(accountActivity);
  }

  @Override
  public void injectWBFirebaseMessagingService(
      WBFirebaseMessagingService wbFirebaseMessagingService) {
    populateWBFirebaseMessagingService(wbFirebaseMessagingService);
  }

  @Override
  public void injectCountryCodePicker(CountryCodePicker countryCodePicker) {
    populateCountryCodePicker(countryCodePicker);
  }

  @Override
  public void injectAccountFragment(AccountFragment accountFragment) {
    populateAccountFragment(accountFragment);
  }

  @Override
  public void injectArchivedContactRequestsFragment(
      ArchivedContactRequestsFragment archivedContactRequestsFragment) {
    populateArchivedContactRequestsFragment(archivedContactRequestsFragment);
  }

  @Override
  public void injectInboxContactRequestsFragment(
      InboxContactRequestsFragment inboxContactRequestsFragment) {
    populateInboxContactRequestsFragment(inboxContactRequestsFragment);
  }

  @Override
  public void injectWACodeDidntWorkDialogFragment(
      WACodeDidntWorkDialogFragment waCodeDidntWorkDialogFragment) {
    populateWACodeDidntWorkDialogFragment(waCodeDidntWorkDialogFragment);
  }

  @Override
  public void injectMusicService(MusicService musicService) {
    populateMusicService(musicService);
  }

  @Override
  public void injectWorkerService(WorkerService workerService) {
    populateWorkerService(workerService);
  }

  @Override
  public void injectAboutActivity(AboutActivity aboutActivity) {
    populateAboutActivity(aboutActivity);
  }

  @Override
  public void injectAnalyticsHelper(AnalyticsHelper analyticsHelper) {
    populateAnalyticsHelper(analyticsHelper);
  }

  @Override
  public void injectLoginHelperActivity(LoginHelperActivity loginHelperActivity) {
    populateLoginHelperActivity(loginHelperActivity);
  }

  /**
   * The first get() on any provider builds its whole chain. For example, the first
   * wabiServiceProvider.get() builds the context, environment, HTTP client, API Gson, version
   * handler, Wabi API, common Gson, converter factory and WabiPrefs if none exist yet. Later
   * screens get the cached instance.
   */
  private MainActivity populateMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    MainActivity_MembersInjector.injectAppTracker(instance, appTrackerProvider.get());
    // Only MainActivity receives the migration service.
    MainActivity_MembersInjector.injectMigrationService(instance, migrationServiceProvider.get());
    return instance;
  }

  private SearchVirtualPhoneActivity populateSearchVirtualPhoneActivity(
      SearchVirtualPhoneActivity instance) {
    SearchVirtualPhoneActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    // The same GooglePlaces instance is shared with AddressInputActivity and
    // PaymentMethodActivity.
    SearchVirtualPhoneActivity_MembersInjector.injectGooglePlaces(instance, googlePlacesProvider.get());
    // Only this screen uses the area codes helper.
    SearchVirtualPhoneActivity_MembersInjector.injectAreaCodesHelper(
        instance, areaCodesHelperProvider.get());
    return instance;
  }

  private ChosenNumberActivity populateChosenNumberActivity(ChosenNumberActivity instance) {
    ChosenNumberActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    // Only this screen receives WACompatManager, so its HTTP client, Gson and phone utilities are
    // shared singletons rather than its own.
    ChosenNumberActivity_MembersInjector.injectWACompatManager(instance, waCompatManagerProvider.get());
    return instance;
  }

  private WBFirebaseInstanceIdService populateWBFirebaseInstanceIdService(
      WBFirebaseInstanceIdService instance) {
    // The listener comes from createTokenChangedListener, not from a memoized provider, so each
    // injected service triggers its own call into the module.
    WBFirebaseInstanceIdService_MembersInjector.injectTokenChangedListener(
        instance, createTokenChangedListener());
    return instance;
  }

  private AddressInputActivity populateAddressInputActivity(AddressInputActivity instance) {
    AddressInputActivity_MembersInjector.injectGooglePlaces(instance, googlePlacesProvider.get());
    return instance;
  }

  private PaymentMethodActivity populatePaymentMethodActivity(PaymentMethodActivity instance) {
    // Stripe is injected before WabiService and GooglePlaces. The order does not matter because
    // each value is independent of the others.
    PaymentMethodActivity_MembersInjector.injectStripe(instance, stripeProvider.get());
    PaymentMethodActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    PaymentMethodActivity_MembersInjector.injectGooglePlaces(instance, googlePlacesProvider.get());
    return instance;
  }

  private AccountActivity populateAccountActivity(AccountActivity instance) {
    AccountActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  private WBFirebaseMessagingService populateWBFirebaseMessagingService(
      WBFirebaseMessagingService instance) {
    // The messages handler is memoized, so repeated service instances get the same handler and its
    // common Gson and WabiService.
    WBFirebaseMessagingService_MembersInjector.injectMessagesHandler(
        instance, fcmMessagesHandlerProvider.get());
    return instance;
  }

  private CountryCodePicker populateCountryCodePicker(CountryCodePicker instance) {
    // This is the only dependency a picker receives, and it is shared with the fragments below.
    CountryCodePicker_MembersInjector.injectPhoneNumberUtil(instance, phoneNumberUtilProvider.get());
    return instance;
  }

  private AccountFragment populateAccountFragment(AccountFragment instance) {
    // AccountFragment is the widest consumer, taking five separate instances. TimeProvider and
    // UserPrefs are built for it alone.
    AccountFragment_MembersInjector.injectAppTracker(instance, appTrackerProvider.get());
    AccountFragment_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    AccountFragment_MembersInjector.injectPhoneNumberUtil(instance, phoneNumberUtilProvider.get());
    AccountFragment_MembersInjector.injectTimeProvider(instance, timeProviderProvider.get());
    AccountFragment_MembersInjector.injectUserPrefs(instance, userPrefsProvider.get());
    return instance;
  }

  private ArchivedContactRequestsFragment populateArchivedContactRequestsFragment(
      ArchivedContactRequestsFragment instance) {
    // The shared parent's injector runs first, then the subclass's own. PhoneNumberUtil is written
    // through both with the same memoized object, so the second write leaves the value unchanged.
    ContactRequestsFragment_MembersInjector.injectPhoneNumberUtil(
        instance, phoneNumberUtilProvider.get());
    ArchivedContactRequestsFragment_MembersInjector.injectWabiService(
        instance, wabiServiceProvider.get());
    // The contact requests manager is memoized, so this fragment and the inbox fragment work
    // against one manager.
    ArchivedContactRequestsFragment_MembersInjector.injectContactRequestsManager(
        instance, contactRequestsManagerProvider.get());
    ArchivedContactRequestsFragment_MembersInjector.injectPhoneNumberUtil(
        instance, phoneNumberUtilProvider.get());
    return instance;
  }

  private InboxContactRequestsFragment populateInboxContactRequestsFragment(
      InboxContactRequestsFragment instance) {
    // Unlike the archived fragment, the inbox fragment receives PhoneNumberUtil only through the
    // parent injector.
    ContactRequestsFragment_MembersInjector.injectPhoneNumberUtil(
        instance, phoneNumberUtilProvider.get());
    InboxContactRequestsFragment_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    InboxContactRequestsFragment_MembersInjector.injectContactRequestsManager(
        instance, contactRequestsManagerProvider.get());
    return instance;
  }

  private WACodeDidntWorkDialogFragment populateWACodeDidntWorkDialogFragment(
      WACodeDidntWorkDialogFragment instance) {
    WACodeDidntWorkDialogFragment_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  private MusicService populateMusicService(MusicService instance) {
    // Each of these services and screens needs only WabiService, so injecting them triggers at
    // most the WabiService chain.
    MusicService_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  private WorkerService populateWorkerService(WorkerService instance) {
    WorkerService_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  private AboutActivity populateAboutActivity(AboutActivity instance) {
    AboutActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  private AnalyticsHelper populateAnalyticsHelper(AnalyticsHelper instance) {
    // This is the only consumer of analyticsPrefsProvider, so AnalyticsPrefs is never built unless
    // an AnalyticsHelper is injected.
    AnalyticsHelper_MembersInjector.injectPrefs(instance, analyticsPrefsProvider.get());
    return instance;
  }

  private LoginHelperActivity populateLoginHelperActivity(LoginHelperActivity instance) {
    LoginHelperActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  /**
   * Collects module instances before the component exists. Setters return the builder so calls can
   * be chained.
   */
  public static final class Builder {
    private AppModule appModule;

    private WabiApiModule wabiApiModule;

    private CommonModule commonModule;

    private LocationModule locationModule;

    private BillingModule billingModule;

    private Builder() {
    }

    /**
     * AppModule is mandatory because it supplies the Context nearly every provider needs. The
     * other modules fall back to no-argument instances. Defaults are written back into the
     * builder, so calling build twice gives two components with separate caches but the same
     * module objects.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        // Thrown at build time, before any provider is linked, so a missing AppModule never leaves
        // a half-initialised component.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // This builder has no setter for wabiApiModule or billingModule, so both are always the
      // default instances created here.
      if (wabiApiModule == null) {
        this.wabiApiModule = new WabiApiModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException at once on null. The error therefore appears at
      // the setter instead of being mistaken for a missing module in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      // A supplied CommonModule replaces the default for both Gson and PhoneNumberUtil.
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }
  }
}
