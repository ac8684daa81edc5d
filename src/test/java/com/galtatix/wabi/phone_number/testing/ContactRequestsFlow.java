package com.galtatix.wabi.phone_number.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.services.WorkerService;
import com.galtatix.wabi.phone_number.views.adapters.ContactRequestItem;
import com.galtatix.wabi.phone_number.views.adapters.StickyHeaderAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikepenz.fastadapter.FastAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Contact-request tests: a signed-in user whose widget is connected, rows, menus and the sync. */
public final class ContactRequestsFlow {
  public static final String WHATSAPP_BUSINESS = "com.whatsapp.w4b";

  private ContactRequestsFlow() {
  }

  /**
   * Signs the user of this phone number in the way the AccountKit stand-in's screen does once a
   * number is confirmed, and marks the user's widget connected on the backend; returns the token.
   * The app counts as launched before at this version (a first launch signs the user out).
   */
  public static String signInWithWidget(String digits) throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    AppLinksDevice.launchedBefore();
    String token = "ak-" + digits;
    TestDevice.backend().setWidgetConnected(token, true);
    Constructor<AccessToken> constructor = AccessToken.class.getDeclaredConstructor(String.class);
    constructor.setAccessible(true);
    Method logIn = AccountKit.class.getDeclaredMethod("logIn", Context.class, AccessToken.class);
    logIn.setAccessible(true);
    logIn.invoke(null, app, constructor.newInstance(token));
    return token;
  }

  /** WhatsApp Business installed, opening its chat links. */
  public static void installWhatsAppBusiness() {
    PackageInfo info = new PackageInfo();
    info.packageName = WHATSAPP_BUSINESS;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    ComponentName chat = new ComponentName(WHATSAPP_BUSINESS, WHATSAPP_BUSINESS + ".Chat");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    filter.addDataAuthority("api.whatsapp.com", null);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
  }

  /** Opens a row's overflow menu and picks the item. */
  public static void pickRowMenu(RecyclerView list, int position, int menuItemId) {
    list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.overflow_click_area).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItemId));
  }

  /** Clicks the action (undo) of the snackbar shown in the activity. */
  public static void clickSnackbarAction(View root) {
    TestDevice.waitUntil(() -> root.findViewById(android.support.design.R.id.snackbar_action) != null);
    root.findViewById(android.support.design.R.id.snackbar_action).performClick();
  }

  /** Runs the WorkerService request the app started last (as Android would), returns its intent. */
  public static Intent runStartedWorkerService() {
    TestDevice.waitUntil(() -> true);
    Intent intent;
    do {
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      if (intent == null) {
        throw new AssertionError("WorkerService was not started");
      }
    } while (intent.getComponent() == null || !WorkerService.class.getName().equals(intent.getComponent().getClassName()));
    Robolectric.buildService(WorkerService.class, intent).create().startCommand(0, 1);
    return intent;
  }

  /** Waits out the delayed row removal after an archive or delete. */
  public static void settle() throws InterruptedException {
    Thread.sleep(200);
    TestDevice.waitUntil(() -> true);
  }

  /** Delivers a push message of this type, as Firebase does, to the app's messaging service. */
  public static void push(String type) {
    PushFlow.push(Collections.singletonMap("type", type), null);
  }

  /** The ids of the rows a contact-request list shows, in order. */
  public static List<String> rowIds(RecyclerView list) {
    FastAdapter<?> adapter = ((StickyHeaderAdapter) list.getAdapter()).getDelegate();
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      if (adapter.getItem(i) instanceof ContactRequestItem) {
        ids.add(((ContactRequestItem) adapter.getItem(i)).getContactRequest().getId());
      }
    }
    return ids;
  }

  /** The backend's contact requests of a folder (first page): id to read flag, newest first. */
  public static Map<String, Boolean> folder(String token, String folder) {
    Map<String, Boolean> ids = new LinkedHashMap<>();
    JsonObject answer = TestDevice.call("GET", "contact_requests?folder=" + folder, token, null);
    for (JsonElement request : answer.getAsJsonArray("contact_requests")) {
      ids.put(request.getAsJsonObject().get("id").getAsString(), request.getAsJsonObject().get("read").getAsBoolean());
    }
    return ids;
  }
}
