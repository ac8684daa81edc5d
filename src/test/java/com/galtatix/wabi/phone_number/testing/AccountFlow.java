package com.galtatix.wabi.phone_number.testing;

import android.widget.Button;
import android.widget.EditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.accountkit.AccountKitLoginActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Sign-in through the AccountKit stand-in screen and numbers seeded on the backend replacement. */
public final class AccountFlow {
  private AccountFlow() {
  }

  /**
   * Types the number on the AccountKit stand-in screen and taps OK; returns the token it made. The
   * app was opened once before (Play services installed), as on a phone where the user signs in
   * after installing it: the first launch's upgrade handling signs out whoever was signed in.
   */
  public static String signIn(String phoneNumber) {
    TestDevice.backend();
    TestDevice.installPlayServices();
    Robolectric.buildActivity(MainActivity.class).setup().destroy();
    TestDevice.waitUntil(() -> true);
    AccountKitLoginActivity login = Robolectric.buildActivity(AccountKitLoginActivity.class).setup().get();
    answerSignIn(login, phoneNumber);
    return "ak-" + phoneNumber.replaceAll("[^0-9]", "");
  }

  /** On a shown AccountKit stand-in screen: types the number and taps OK. */
  public static void answerSignIn(AccountKitLoginActivity login, String phoneNumber) {
    View root = login.findViewById(android.R.id.content);
    EditText input = find(root, EditText.class, null, false);
    input.setText(phoneNumber);
    find(root, Button.class, "OK", false).performClick();
  }

  /**
   * Gives the user of the token a number of the country (through the backend's own endpoints: a
   * push token, a card that a test marked as paid, a search and a request of the first offer);
   * returns the number.
   */
  public static String seedNumber(String token, String country) throws IOException {
    TestDevice.backend().setUserPaid(token, true);
    call("POST", "user", token, "{\"push_token\":{\"type\":\"fcm\",\"token\":\"push-" + token + "\"},"
        + "\"billing\":{\"payment_method\":{\"stripe_token\":\"card-" + token + "\",\"brand\":\"Visa\",\"name\":\"4242\"}}}");
    JsonObject offer = call("GET", "virtualphones/search?countryCode=" + country, token, null)
        .getAsJsonArray("offers").get(0).getAsJsonObject();
    String number = offer.getAsJsonObject("phone_number").get("number").getAsString();
    call("POST", "virtualphones/" + number, token, "{\"offer_id\":\"" + offer.get("offer_id").getAsString() + "\"}");
    return number;
  }

  private static JsonObject call(String method, String path, String token, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(TestDevice.backend().getBaseUrl() + path).openConnection();
    connection.setRequestMethod(method);
    connection.setRequestProperty("Authorization", "Bearer " + token);
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
         Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
      String text = scanner.hasNext() ? scanner.next() : "";
      if (status >= 400) {
        throw new IOException(method + " " + path + ": " + status + " " + text);
      }
      return new JsonParser().parse(text).getAsJsonObject();
    }
  }

  /** Starts the main screen as the launcher does and lets its first loads finish. */
  public static MainActivity startMain() {
    TestDevice.backend();
    TestDevice.installPlayServices();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestDevice.waitUntil(() -> true);
    return main;
  }

  /** Opens the main screen's drawer; returns its slider. */
  public static View openDrawer(MainActivity main) {
    main.getDrawer().getDrawerLayout().openDrawer(Gravity.START, false);
    TestDevice.waitUntil(() -> main.getDrawer().getSlider().getVisibility() == View.VISIBLE);
    return main.getDrawer().getSlider();
  }

  /**
   * Clicks the view showing the text, or the nearest clickable view holding it, and runs the main
   * looper (ButterKnife takes clicks again only once its posted re-enable has run).
   */
  public static void clickText(View root, String text) {
    View view = find(root, android.widget.TextView.class, text, true);
    if (view == null) {
      throw new AssertionError("No view shows \"" + text + "\" in " + TestDevice.visibleTexts(root));
    }
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    TestDevice.waitUntil(() -> true);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View view, Class<T> type, String text, boolean shownOnly) {
    if (shownOnly && view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
      return (T) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type, text, shownOnly);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
