package com.galtatix.wabi.phone_number.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.accountkit.AccountKitLoginActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 13 (about, new version, share, drawer links, WhatsApp Business controls, upgrade,
 * analytics): the apps a phone has beside this one (browser, email, WhatsApp, Facebook, WhatsApp
 * Business), sign-in through the AccountKit stand-in screen, a number for a signed-in user taken
 * through the backend replacement's API, clicks, started intents and the analytics stand-ins' log.
 */
public final class AppLinksDevice {
  public static final String WA_BUSINESS = "com.whatsapp.w4b";

  private AppLinksDevice() {
  }

  /**
   * A browser for http(s) links, an email app, the system share chooser and WhatsApp, as a phone
   * has them; the app's normal permissions (internet) granted as at install.
   */
  public static void installCommonApps() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
    addActivity("com.example.browser", "Browser", filter("android.intent.action.VIEW", "https", "http"));
    addActivity("com.example.mail", "Compose", filter("android.intent.action.SENDTO", "mailto"));
    IntentFilter chooser = filter("android.intent.action.CHOOSER");
    addActivity("com.android.intentresolver", "Chooser", chooser);
    IntentFilter send = filter("android.intent.action.SEND");
    try {
      send.addDataType("text/plain");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new AssertionError(e);
    }
    addActivity("com.whatsapp", "Share", send);
  }

  /** WhatsApp Business installed, with its launcher screen. */
  public static void installWhatsAppBusiness() {
    IntentFilter launcher = filter("android.intent.action.MAIN");
    launcher.addCategory("android.intent.category.LAUNCHER");
    addActivity(WA_BUSINESS, "Main", launcher);
  }

  /** The Facebook app, which opens fb:// links. */
  public static void installFacebookApp() {
    addActivity("com.facebook.katana", "UriHandler", filter("android.intent.action.VIEW", "fb"));
  }

  private static IntentFilter filter(String action, String... schemes) {
    IntentFilter filter = new IntentFilter(action);
    filter.addCategory("android.intent.category.DEFAULT");
    for (String scheme : schemes) {
      filter.addDataScheme(scheme);
    }
    return filter;
  }

  private static void addActivity(String packageName, String name, IntentFilter filter) {
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    pm.installPackage(info);
    ComponentName component = new ComponentName(packageName, packageName + "." + name);
    pm.addActivityIfNotPresent(component);
    pm.addIntentFilterForActivity(component, filter);
  }

  /** Signs in through the AccountKit stand-in screen as a user does; returns the token. */
  public static String signIn(String digits) {
    AccountFlow.answerSignIn(Robolectric.buildActivity(AccountKitLoginActivity.class).setup().get(), digits);
    return "ak-" + digits;
  }

  /** The AppTracker record of an earlier launch of this version, so no upgrade is seen. */
  public static void launchedBefore() {
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs_app_track", Context.MODE_PRIVATE).edit()
        .putString("PREF_KEY_APP_VERSION_NAME", "1.7.2")
        .putInt("PREF_KEY_APP_VERSION_CODE", 17200)
        .commit();
  }

  /** Gives the user of the token a US trial number through the backend's API; returns the number. */
  public static String takeTrialNumber(String token) {
    TestDevice.call("POST", "user", token, "{\"push_token\":{\"type\":\"fcm\",\"token\":\"push-" + token + "\"}}");
    JsonObject offer = TestDevice.call("GET", "virtualphones/search?countryCode=US&areaCode=212", token, null)
        .getAsJsonArray("offers").get(0).getAsJsonObject();
    String number = offer.getAsJsonObject("phone_number").get("number").getAsString();
    TestDevice.call("POST", "virtualphones/" + number.replace("+", ""), token,
        "{\"offer_id\":\"" + offer.get("offer_id").getAsString() + "\"}");
    return number;
  }

  /**
   * Clicks a view and runs the main looper. ButterKnife ignores clicks until a task it posts on
   * the main looper has run; a looper reset between tests drops that task, so its flag is set back
   * first.
   */
  public static void click(View view) {
    try {
      Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
      enabled.setAccessible(true);
      enabled.setBoolean(null, true);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The next activity intent the app started, or null. */
  public static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The messages logged under a tag (the analytics stand-ins log what they are given). */
  public static List<String> logged(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** MainActivity through the launcher intent, settled once the drawer is filled. */
  public static MainActivity startMain() {
    Context app = RuntimeEnvironment.getApplication();
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    TestDevice.waitUntil(() -> main.getDrawer().getDrawerItems().size() > 3);
    return main;
  }

  /** Opens the drawer and clicks the item showing this text (the screen must be tall enough). */
  public static void clickDrawerItem(MainActivity main, int nameRes) {
    String name = main.getString(nameRes);
    main.getDrawer().openDrawer();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = main.getDrawer().getRecyclerView();
    for (int i = 0; i < list.getChildCount(); i++) {
      if (TestDevice.visibleTexts(list.getChildAt(i)).contains(name)) {
        click(list.getChildAt(i));
        return;
      }
    }
    throw new AssertionError("No drawer item " + name + " in " + TestDevice.visibleTexts(list));
  }
}
