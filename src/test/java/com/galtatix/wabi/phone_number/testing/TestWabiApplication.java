package com.galtatix.wabi.phone_number.testing;

import com.facebook.accountkit.AccountKitInitProvider;
import com.facebook.internal.FacebookInitProvider;
import com.galtatix.wabi.phone_number.application.WabiApplication;

import org.robolectric.Robolectric;

/**
 * WabiApplication as a device starts it: Android creates the manifest's content providers before
 * Application.onCreate, which Robolectric leaves to the test.
 */
public class TestWabiApplication extends WabiApplication {
  @Override
  public void onCreate() {
    Robolectric.setupContentProvider(FacebookInitProvider.class, getPackageName() + ".FacebookInitProvider");
    Robolectric.setupContentProvider(AccountKitInitProvider.class, getPackageName() + ".accountkitinitprovider");
    super.onCreate();
  }
}
