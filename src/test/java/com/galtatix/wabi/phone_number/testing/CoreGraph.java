package com.galtatix.wabi.phone_number.testing;

import android.content.Context;

import com.galtatix.wabi.phone_number.activities.ChosenNumberActivity;
import com.galtatix.wabi.phone_number.application.Environment;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingUpdate;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PushToken;
import com.galtatix.wabi.phone_number.network.wabi.model.request.UserUpdateRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.VirtualPhoneGetRequest;
import com.galtatix.wabi.phone_number.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** The core classes as the app's modules and component build them, for tests. */
public final class CoreGraph {
  private CoreGraph() {
  }

  /** The WabiApi exactly as WabiApiModule builds it, on the base-URL setting. */
  public static WabiApi wabiApi() {
    return wabiApi(new WabiApiModule().provideEnvironment());
  }

  /** The WabiApi as WabiApiModule builds it, for another environment. */
  public static WabiApi wabiApi(Environment environment) {
    WabiApiModule module = new WabiApiModule();
    Context context = RuntimeEnvironment.getApplication();
    return module.provideWabiApi(environment, module.providesOkHttpClient(context, environment),
        module.providesGson(), new WBUnsupportedVersionHandler());
  }

  /** A member the app's component injects into ChosenNumberActivity (e.g. "waCompatManager"). */
  @SuppressWarnings("unchecked")
  public static <T> T injected(String field) {
    ChosenNumberActivity target = new ChosenNumberActivity();
    WabiApplication.get(RuntimeEnvironment.getApplication()).getComponent().injectChosenNumberActivity(target);
    try {
      Field f = ChosenNumberActivity.class.getDeclaredField(field);
      f.setAccessible(true);
      return (T) f.get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Signs in as the AccountKit stand-in keeps a sign-in: its stored token (read on first use). */
  public static void signIn(String token) {
    RuntimeEnvironment.getApplication().getSharedPreferences("com.facebook.accountkit.stand_in", Context.MODE_PRIVATE)
        .edit().putString("access_token", token).commit();
  }

  /**
   * Gives the user of the token a US trial number through the WabiApi, as the app's screens ask
   * for it: push token, a card, search, request. Returns the number.
   */
  public static String userWithNumber(String token) {
    TestDevice.backend();
    WabiApi api = wabiApi();
    String bearer = WabiApi.Util.toBearer(token);
    value(api.userPost(bearer, new UserUpdateRequest(PushToken.FCM("push-" + token))));
    value(api.userPost(bearer, new UserUpdateRequest(new BillingUpdate(new PaymentMethod("Visa 4242", "visa", "tok_" + token), false))));
    return requestNumber(token, "US", "212");
  }

  /** Searches the country and area and requests the first offer for the user; returns the number. */
  public static String requestNumber(String token, String countryIso, String areaCode) {
    WabiApi api = wabiApi();
    String bearer = WabiApi.Util.toBearer(token);
    OffersItem offer = value(api.virtualphonesSearchGet(bearer, countryIso, areaCode)).getOffers().get(0);
    String number = offer.getPhoneNumber().getNumber();
    value(api.virtualphonesPhoneNumberPost(bearer, number, new VirtualPhoneGetRequest(offer.getOfferId(), null, null, null, null)));
    return number;
  }

  /** The value of a call, waiting for it off the main thread. */
  public static <T> T value(Single<T> single) {
    TestObserver<T> observer = single.test();
    await(observer);
    observer.assertNoErrors();
    return observer.values().get(0);
  }

  /** The error of a call, waiting for it off the main thread. */
  public static Throwable error(Single<?> single) {
    TestObserver<?> observer = single.test();
    await(observer);
    observer.assertNoValues();
    return observer.errors().get(0);
  }

  private static void await(TestObserver<?> observer) {
    TestDevice.waitUntil(() -> observer.valueCount() + observer.errorCount() > 0);
  }
}
