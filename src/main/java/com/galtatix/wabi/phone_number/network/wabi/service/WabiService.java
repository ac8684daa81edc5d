/*
 * Wraps the backend API for the signed-in account. Each call reads the current AccountKit access
 * token, turns it into a bearer header, calls WabiApi and delivers the result on the Android main
 * thread. The user record lives in WabiPrefs' last-user preference, together with an in-memory
 * flag that marks whether it was loaded in this process. loadUser either serves that copy or runs
 * one shared fetch through fetchUser, which also records analytics, caches the user, starts FCM
 * token syncing and broadcasts a bus event. An UpdateUserBusEvent on the RxBus triggers a forced
 * reload, and the push token is kept in prefs with a sent-to-server flag that logout and token
 * changes reset.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.analytics.DeveloperException;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.LogoutUserBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UpdateUserBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UserDataRetrievedBusEvent;
import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingUpdate;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PushToken;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RegResult;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAActivityStatusEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WACodeMethodEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAProductEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.request.DeleteContactRequestRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.UpdateContactRequestRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.UserUpdateRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.VirtualPhoneGetRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.WAActivityRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.WaRegCompatTestResultRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.response.ContactRequestsResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneDeleteResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneGetResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneSearchResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.WaRegCompatParamsResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.phone_number.util.StringUtils;
import com.galtatix.wabi.phone_number.util.device.CellularInfo;
import com.galtatix.wabi.phone_number.util.device.DeviceUtils;
import com.galtatix.wabi.phone_number.util.rx.RxGlobalDisposables;
import com.appsflyer.AppsFlyerLib;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class WabiService implements IFCMTokenChangedListener {
    private final Context context;
    private final WabiApi api;
    private final WabiPrefs prefs;
    /**
     * Only true after this process cached a non-null user. It starts false, so the first loadUser
     * after launch fetches even when prefs still hold a user from an earlier run.
     */
    private boolean hasCachedUser = false;
    /**
     * Built lazily once and then returned by every later non-cached loadUser call, so concurrent
     * callers join the same upstream fetch while it is in flight; a subscription made after a
     * fetch finishes starts a new one.
     */
    private Single<Optional<UserResponse>> cachedUserSingle;

    public WabiService(Context context, WabiApi api, WabiPrefs prefs) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.prefs = prefs;
        // Each constructed service holds its own bus subscription; the Disposable is not kept.
        subscribeToUserUpdates();
    }

    private void subscribeToUserUpdates() {
        RxBus.getBus().ofType(UpdateUserBusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateUserBusEvent -> {
                            Timber.d("Received Update User Event, retrieving user!");
                            refreshUser();
                        },
                        Timber::e);
    }

    private void refreshUser() {
        // Disposing the previous refresh first keeps at most one forced reload tracked under
        // USER_UPDATE, so a newer request cancels a pending older one.
        RxGlobalDisposables.dispose(RxGlobalDisposables.USER_UPDATE);
        // The result is ignored because fetchUser's success side effects already cache and
        // broadcast the user; errors are only logged.
        Disposable d = loadUser(true)
                .subscribe(userResponseOptional -> {
                },
                        e -> Timber.e(e));
        RxGlobalDisposables.add(RxGlobalDisposables.USER_UPDATE, d);
    }

    private void clearUser() {
        cacheUser(null);
    }

    public boolean isLoggedIn() {
        //logged in when there is an access token and a cached user.
        return AccountKit.getCurrentAccessToken() != null && getCachedUser().isPresent();
    }

    public Single<UserResponse> fetchUser(String accessToken) {
        // The token is passed in rather than read from AccountKit, and the device id is sent as
        // null when DeviceUtils yields none.
        return DeviceUtils.getUniqueId(context)
                .flatMap(deviceIdOptional -> {
                    return api.userGet(WabiApi.Util.toBearer(accessToken), deviceIdOptional.orElse(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(user -> {
                    AnalyticsHelper.getInstance(context).setUserProperties(user);
                    // The previous user is read before cacheUser overwrites it, so the comparison
                    // sees old versus new; moving this after the cache write would compare the
                    // user with itself and track nothing.
                    trackSubscriptionChanges(user, prefs.getLastUserData().get());
                    cacheUser(user);
                    // Syncing starts only after the user is cached, because the sync path checks
                    // isLoggedIn, which needs a cached user.
                    syncFcmToken();
                    RxBus.getBus().accept(new UserDataRetrievedBusEvent());
                });
    }

    /**
     * Compares only the first package of the fetched and the previous user and fires up to three
     * analytics events; an empty package list or an absent previous user skips each check.
     */
    private void trackSubscriptionChanges(UserResponse fetchedUser, Optional<UserResponse> cachedUserOpt) {
        // Trial upgrade: the previous first package was a trial and the new one is purchased. For
        // example, old isTrial true and new isPurchased true give one trackImplicitTrialUpgrade
        // call with the old package.
        if (!fetchedUser.getPackages().isEmpty() && fetchedUser.getPackages().get(0).getSubscription().isPurchased() && cachedUserOpt.isPresent() && !cachedUserOpt.get().getPackages().isEmpty() && cachedUserOpt.get().getPackages().get(0).getSubscription().isTrial()) {
            AnalyticsHelper.getInstance(context).trackImplicitTrialUpgrade(cachedUserOpt.get().getPackages().get(0), fetchedUser);
        }

        // Grace began: the new subscription has a grace end date and the old one had none. The
        // trial/purchased label comes from the new state, and if it is neither, nothing is
        // tracked.
        if (!fetchedUser.getPackages().isEmpty() && fetchedUser.getPackages().get(0).getSubscription().getGraceEnd().isPresent() && cachedUserOpt.isPresent() && !cachedUserOpt.get().getPackages().isEmpty() && !cachedUserOpt.get().getPackages().get(0).getSubscription().getGraceEnd().isPresent()) {
            boolean isTrial = fetchedUser.getPackages().get(0).getSubscription().isTrial();
            boolean isPrimary = fetchedUser.getPackages().get(0).getSubscription().isPurchased();
            if (isTrial) {
                AnalyticsHelper.getInstance(context).trackGraceBegan(true, fetchedUser);
            } else if (isPrimary) {
                AnalyticsHelper.getInstance(context).trackGraceBegan(false, fetchedUser);
            }
        }

        // Grace ended: the new subscription is released while the old one was in grace and not yet
        // released. Here the trial/purchased label is taken from the old state.
        if (!fetchedUser.getPackages().isEmpty() && fetchedUser.getPackages().get(0).getSubscription().isReleased() && cachedUserOpt.isPresent() && !cachedUserOpt.get().getPackages().isEmpty() && cachedUserOpt.get().getPackages().get(0).getSubscription().getGraceEnd().isPresent() && !cachedUserOpt.get().getPackages().get(0).getSubscription().isReleased()) {
            boolean isTrial = cachedUserOpt.get().getPackages().get(0).getSubscription().isTrial();
            boolean isPrimary = cachedUserOpt.get().getPackages().get(0).getSubscription().isPurchased();

            if (isTrial) {
                AnalyticsHelper.getInstance(context).trackGraceEnded(true, fetchedUser);
            } else if (isPrimary) {
                AnalyticsHelper.getInstance(context).trackGraceEnded(false, fetchedUser);
            }

        }
    }

    /**
     * Passing null stores an empty Optional and drops the in-memory flag, so the next loadUser
     * fetches again.
     */
    private void cacheUser(UserResponse user) {
        prefs.getLastUserData().set(Optional.ofNullable(user));
        hasCachedUser = user != null;
    }

    public Observable<Optional<UserResponse>> observeUser() {
        // Emits whatever the preference observable emits, including the empty Optional written on
        // logout.
        return prefs.getLastUserData().asObservable();
    }

    public Optional<UserResponse> getCachedUser() {
        return prefs.getLastUserData().get();
    }

    public Single<Optional<UserResponse>> getUser() {
        return loadUser(false);
    }

    public Single<Optional<UserResponse>> loadUser(boolean force) {
        // Both checks are needed because prefs may hold a user from an earlier process while
        // hasCachedUser is still false.
        if (!force && getCachedUser().isPresent() && hasCachedUser) {
            //We've already loaded the user, so return a clone.
            return Single.just(Optional.of(getCachedUser().get().clone()));
        }

        AccessToken accessToken = AccountKit.getCurrentAccessToken();
        // With no token the result is an empty Optional rather than an error, so callers see a
        // logged-out state.
        if (accessToken == null) {
            return Single.just(Optional.empty());
        }

        if (cachedUserSingle == null) {
            //Share one in-flight fetch between concurrent subscribers and take its first value as a single.
            cachedUserSingle = Single.defer(this::fetchCurrentUser).toObservable().share().firstOrError()
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // A forced call also lands here, so force only skips the cache check; it still joins a
        // fetch that is already in flight.
        return cachedUserSingle;
    }

    public Single<Optional<UserResponse>> fetchCurrentUser() {
        // Fails with getAccessToken's error when no token exists; on success it yields a present
        // Optional.
        return getAccessToken()
                .flatMap(this::fetchUser)
                .map(Optional::of)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<UserResponse> updateBilling(PaymentMethod method, Boolean changeBillingOnServer) {
        // The returned user replaces the cached one, but trackSubscriptionChanges and the bus
        // event do not run on this path.
        return getAuthHeader()
                .flatMap(authHeader -> api.userPost(authHeader, new UserUpdateRequest(new BillingUpdate(method, changeBillingOnServer))))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::cacheUser);
    }

    public Single<VirtualPhoneGetResponse> requestVirtualPhone(String username, String phoneNumberId, RequestedFeatures features, @Nullable Address address) {
        return getAuthHeader()
                .flatMap(authHeader -> api.virtualphonesPhoneNumberPost(authHeader, username, new VirtualPhoneGetRequest(phoneNumberId, features, address, null, null)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    // A full reload replaces the cached packages after the number request; the
                    // response itself is not cached.
                    refreshUser();
                });
    }

    public Single<String> cancelVirtualPhone(PhonePackage phonePackage) {
        return getAuthHeader()
                .flatMap(authHeader -> api.virtualphonesPhoneNumberDelete(authHeader, phonePackage.getPhoneNumber().getNumber()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(VirtualPhoneDeleteResponse::getId)
                .doOnSuccess(s -> {
                    // The package passed in, not the server response, feeds the analytics payload.
                    AnalyticsHelper.getInstance(context).trackEvent("cancel_number_success", AnalyticsDataUtil.fromPackage(phonePackage));
                    refreshUser();
                });
    }

    public Single<VirtualPhoneSearchResponse> searchVirtualPhones(String countryCode, String areaCode) {
        // Search also works signed out: any token error becomes an empty header, which is sent to
        // the API as null.
        return getOptionalAuthHeader()
                .flatMap(optionalAuthHeader -> {
                    String authHeader = optionalAuthHeader.isPresent()
                            ? optionalAuthHeader.get()
                            : null;

                    return api.virtualphonesSearchGet(authHeader, countryCode, areaCode);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<WaRegCompatParamsResponse> fetchWhatsappRegParams(WAProductEnum product, String countryCode, String phoneNumber, CellularInfo networkInfo, String language, String country,
                                                                    String osName, String osVersion, String manufacturer, String model, WACodeMethodEnum codeMethod) {

        return getAuthHeader()
                .flatMap(authHeader -> {
                    // The network and SIM codes stay null when no cellular info is given and are
                    // passed to the API that way.
                    String mcc = null;
                    String mnc = null;
                    String simMcc = null;
                    String simMnc = null;

                    if (networkInfo != null) {
                        mcc = networkInfo.getNetworkMcc();
                        mnc = networkInfo.getNetworkMnc();
                        simMcc = networkInfo.getSimMcc();
                        simMnc = networkInfo.getSimMnc();
                    }

                    return api.whatsappCompatRegParams(authHeader, product, countryCode, phoneNumber, mcc, mnc, simMcc, simMnc, language, country, osName, osVersion, manufacturer, model, codeMethod);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitWhatsappRegResult(String testId, RegResult result) {
        // Only success or failure is kept, because toCompletable discards the response body; the
        // next three calls follow the same pattern.
        return getAuthHeader()
                .flatMap(authHeader -> api.whatsappCompatRegResult(authHeader, new WaRegCompatTestResultRequest(testId, result)))
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable postWhatsappActivity(String testId, WAActivityStatusEnum status) {
        return getAuthHeader()
                .flatMap(authHeader -> api.whatsappActivity(authHeader, new WAActivityRequest(testId, status)))
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ContactRequestsResponse> getContactRequests(FolderEnum folder, @Nullable String cursor, @Nullable ZonedDateTime timestamp) {
        return getAuthHeader()
                .flatMap(authHeader -> api.contactRequestsGet(authHeader, folder, cursor, timestamp))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable updateContactRequests(List<String> ids, FolderEnum folder, Boolean read) {
        return getAuthHeader()
                .flatMap(authHeader -> api.contactRequestsPut(authHeader, new UpdateContactRequestRequest(ids, folder, read)))
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable deleteContactRequests(List<String> ids) {
        return getAuthHeader()
                .flatMap(authHeader -> api.contactRequestsDelete(authHeader, new DeleteContactRequestRequest(ids, true)))
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Single<String> getAuthHeader() {
        // Fails the Single when signed out, so every authenticated call errors before it reaches
        // the API.
        return getAccessToken().map(WabiApi.Util::toBearer);
    }

    private Single<Optional<String>> getOptionalAuthHeader() {
        // A missing token becomes null before toBearer, and any error along the way, including one
        // from toBearer, becomes an empty Optional.
        return getOptionalAccessToken()
                .map(it -> it.orElse(null))
                .map(it -> Optional.ofNullable(WabiApi.Util.toBearer(it)))
                .onErrorReturnItem(Optional.empty());
    }

    private Single<String> getAccessToken() {
        // orElseThrow turns an empty Optional into an error on the Single instead of passing a
        // null token on.
        return getOptionalAccessToken().map(Optional::orElseThrow);
    }

    private Single<Optional<String>> getOptionalAccessToken() {
        // The token is read when this method is called, not when the Single is subscribed, so a
        // Single built before login keeps the state from that moment.
        AccessToken at = AccountKit.getCurrentAccessToken();

        return Single.just(
                at != null
                        ? Optional.of(at.getToken())
                        : Optional.empty()
        );
    }

    public void logout() {
        // The user is cleared and the sent flag is reset before AccountKit logs out, and the bus
        // event goes last, so listeners run after the logged-out state is in place.
        clearUser();
        prefs.getSentFcmTokenToServer().set(false);
        AccountKit.logOut();
        RxBus.getBus().accept(new LogoutUserBusEvent());
    }

    @Override
    public void onTokenChanged(String fcmToken) {
        // The flag is reset before the new token is stored, so the sync that sees the stored value
        // posts the new token instead of treating it as already sent.
        prefs.getSentFcmTokenToServer().set(false);
        prefs.getFcmToken().set(Optional.of(fcmToken));
        syncFcmToken();
        AnalyticsHelper.getInstance(context).setPushRegistrationId(fcmToken);
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, fcmToken);
        AnalyticsHelper.getInstance(context).logException(new DeveloperException("onTokenChanged: " + fcmToken));
    }

    public Completable sendFcmToken() {
        // Fails without calling the API when there is no access token or no cached user.
        if (!isLoggedIn()) {
            return Completable.error(new Exception("User not logged in."));
        }

        //Fall back to Firebase's current token, and send "BLANK" when no token is available.
        Optional<String> savedToken = prefs.getFcmToken().get();
        String token = savedToken.isPresent()
                ? savedToken.get()
                : FirebaseInstanceId.getInstance().getToken();

        if (StringUtils.isBlank(token)) {
            token = "BLANK";
        }

        String finalToken = token;

        return getAuthHeader()
                .flatMap(authHeader -> api.userPost(authHeader, new UserUpdateRequest(PushToken.FCM(finalToken))))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> prefs.getSentFcmTokenToServer().set(true))
                .doOnError(throwable -> {
                    Timber.e(throwable);
                    AnalyticsHelper.getInstance(context).logException(new DeveloperException("Didnt send fcm token!", throwable));
                })
                .toCompletable();
    }

    public void syncFcmToken() {
        // Replaces any earlier watcher, so only one subscription tracks the stored token.
        RxGlobalDisposables.dispose(RxGlobalDisposables.FCM_TOKEN);
        Disposable d = prefs.getFcmToken()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(fcmToken -> {
                    Timber.d("Fcm token: " + fcmToken);
                    // An empty stored token is logged with the cached user's uid, or the text
                    // null, and that emission ends without a request.
                    if (!fcmToken.isPresent()) {
                        String uid = getCachedUser().isPresent() ? getCachedUser().get().getUserInfo().getUid() : "null";
                        AnalyticsHelper.getInstance(context).logException(new DeveloperException("Fcm Token Is Null! (" + uid + ")"));
                        return Observable.empty();
                    } else {
                        String pushToken = fcmToken.get();
                        if (!isLoggedIn()) {
                            //we shouldn't attempt to sync fcm token information to the server
                            //if the user logged out.
                            return Observable.empty();
                        } else if (!prefs.getSentFcmTokenToServer().get()) {
                            // Posts only while the flag says the token has not been sent, for
                            // example after onTokenChanged or logout reset it; once the flag is
                            // true, later emissions do nothing.
                            return getAuthHeader()
                                    .flatMap(authHeader -> api.userPost(authHeader, new UserUpdateRequest(PushToken.FCM(pushToken))))
                                    .doOnSuccess(response -> prefs.getSentFcmTokenToServer().set(true))
                                    .doOnError(throwable -> AnalyticsHelper.getInstance(context).logException(new DeveloperException("couldnt send fcm token!", throwable)))
                                    .toObservable();
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(response -> {
                }, throwable -> {
                    // An error ends this watcher. It is reported as an analytics event, and the
                    // watcher stays stopped until syncFcmToken runs again.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("error", throwable.toString());
                    AnalyticsHelper.getInstance(context).trackEvent("send_fcm_push_fail", map);
                    Timber.e(throwable);
                });

        RxGlobalDisposables.add(RxGlobalDisposables.FCM_TOKEN, d);
    }
}
