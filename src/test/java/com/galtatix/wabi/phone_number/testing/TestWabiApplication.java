package com.galtatix.wabi.phone_number.testing;

import com.facebook.accountkit.AccountKitInitProvider;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.google.android.gms.wallet.Wallet;

import io.reactivex.disposables.Disposable;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * WabiApplication as a device starts it: Android creates the manifest's content providers before
 * Application.onCreate, which Robolectric leaves to the test. Robolectric creates one application
 * per test but keeps the classes' statics of earlier tests in the same sandbox, so the statics a new
 * process starts without are reset first: bus subscribers and the analytics helper of earlier
 * applications and the stand-ins' test settings.
 */
public class TestWabiApplication extends WabiApplication {
  @Override
  public void onCreate() {
    resetStatics();
    Robolectric.setupContentProvider(FacebookInitProvider.class, getPackageName() + ".FacebookInitProvider");
    Robolectric.setupContentProvider(AccountKitInitProvider.class, getPackageName() + ".accountkitinitprovider");
    Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
    super.onCreate();
  }

  private static void resetStatics() {
    try {
      Object relay = field(RxBus.getBus().getClass(), "actual").get(RxBus.getBus());
      for (Object subscriber : (Object[]) ((AtomicReference<?>) field(relay.getClass(), "subscribers").get(relay)).get()) {
        ((Disposable) subscriber).dispose();
      }
      field(AnalyticsHelper.class, "instance").set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    Wallet.setReadyToPay(false);
    Wallet.setPaymentToken(null);
  }

  private static Field field(Class<?> type, String name) throws NoSuchFieldException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
