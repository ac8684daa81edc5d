package com.galtatix.wabi.phone_number.testing;

import android.widget.Button;
import android.widget.EditText;
import android.view.Gravity;
import android.view.View;

import com.facebook.accountkit.AccountKitLoginActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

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
    EditText input = TestDevice.find(root, EditText.class, null);
    input.setText(phoneNumber);
    TestDevice.find(root, Button.class, "OK").performClick();
  }

  /**
   * Gives the user of the token a number of the country (through the backend's own endpoints: a
   * push token, a card that a test marked as paid, a search and a request of the first offer);
   * returns the number.
   */
  public static String seedNumber(String token, String country) {
    TestDevice.backend().setUserPaid(token, true);
    TestDevice.call("POST", "user", token, "{\"push_token\":{\"type\":\"fcm\",\"token\":\"push-" + token + "\"},"
        + "\"billing\":{\"payment_method\":{\"stripe_token\":\"card-" + token + "\",\"brand\":\"Visa\",\"name\":\"4242\"}}}");
    JsonObject offer = TestDevice.call("GET", "virtualphones/search?countryCode=" + country, token, null)
        .getAsJsonArray("offers").get(0).getAsJsonObject();
    String number = offer.getAsJsonObject("phone_number").get("number").getAsString();
    TestDevice.call("POST", "virtualphones/" + number, token, "{\"offer_id\":\"" + offer.get("offer_id").getAsString() + "\"}");
    return number;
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
    View view = TestDevice.find(root, android.widget.TextView.class, text);
    if (view == null) {
      throw new AssertionError("No view shows \"" + text + "\" in " + TestDevice.visibleTexts(root));
    }
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    TestDevice.waitUntil(() -> true);
  }
}
