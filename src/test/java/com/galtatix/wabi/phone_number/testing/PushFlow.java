/*
 * Gives push tests two entry points. push() first checks through the package manager that the
 * manifest routes the Firebase messaging action to WBFirebaseMessagingService, then builds that
 * service with Robolectric and hands it the message directly. wabiService() has the application's
 * component fill a bare MainActivity and reads the injected field back by reflection.
 */
package com.galtatix.wabi.phone_number.testing;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseMessagingService;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Push messages: sign-in through the AccountKit stand-in and delivery of a push. */
public final class PushFlow {
  private PushFlow() {
  }

  /** Delivers a push to the messaging service that the manifest registers, as Firebase does. */
  public static void push(Map<String, String> data, RemoteMessage.Notification notification) {
    Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The intent is limited to the app's own package, so only a service declared in this manifest
    // can resolve; null means none declares the action.
    ResolveInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
    // A different class answering the action also fails, so a manifest change cannot silently
    // route pushes elsewhere.
    if (registered == null || !WBFirebaseMessagingService.class.getName().equals(registered.serviceInfo.name)) {
      throw new AssertionError("No messaging service is registered for " + event.getAction());
    }
    // create() runs the service's onCreate before any message arrives, as the system does.
    WBFirebaseMessagingService service = Robolectric.buildService(WBFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage("wabi-server", data, notification));
  }

  /** The app's WabiService, as its component injects it. */
  public static WabiService wabiService() {
    // The activity is never started; it only serves as an injection target.
    MainActivity target = new MainActivity();
    WabiApplication.get(RuntimeEnvironment.getApplication()).getComponent().injectMainActivity(target);
    try {
      // Reading a private field ties this to MainActivity's field name; a rename throws
      // NoSuchFieldException, which becomes an AssertionError.
      Field field = MainActivity.class.getDeclaredField("wabiService");
      field.setAccessible(true);
      return (WabiService) field.get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
