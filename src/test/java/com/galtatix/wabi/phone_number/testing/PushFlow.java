package com.galtatix.wabi.phone_number.testing;

import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseMessagingService;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Push messages (issue 12): sign-in through the AccountKit stand-in and delivery of a push. */
public final class PushFlow {
  private PushFlow() {
  }

  /** Delivers a push to the app's messaging service as Firebase does. */
  public static void push(Map<String, String> data, RemoteMessage.Notification notification) {
    WBFirebaseMessagingService service = Robolectric.buildService(WBFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage("wabi-server", data, notification));
  }

  /** The app's WabiService, as its component injects it. */
  public static WabiService wabiService() {
    MainActivity target = new MainActivity();
    WabiApplication.get(RuntimeEnvironment.getApplication()).getComponent().injectMainActivity(target);
    try {
      Field field = MainActivity.class.getDeclaredField("wabiService");
      field.setAccessible(true);
      return (WabiService) field.get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
