package com.galtatix.wabi.phone_number.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.accountkit.AccountKitLoginActivity;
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

  /**
   * Signs in on the AccountKit stand-in screen with the number's digits; returns the token. The
   * app was opened once before, as on a phone: its first launch's upgrade handling signs out.
   */
  public static String signIn(String digits) {
    TestDevice.installPlayServices();
    Robolectric.buildActivity(MainActivity.class).setup().destroy();
    TestDevice.waitUntil(() -> true);
    AccountKitLoginActivity login = Robolectric.buildActivity(AccountKitLoginActivity.class).setup().get();
    EditText input = findEditText(login.getWindow().getDecorView());
    input.setText("+" + digits);
    input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    return "ak-" + digits;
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

  private static EditText findEditText(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = findEditText(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
