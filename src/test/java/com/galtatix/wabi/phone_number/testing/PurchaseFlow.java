package com.galtatix.wabi.phone_number.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitLoginActivity;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.ChosenNumberActivity;
import com.galtatix.wabi.phone_number.activities.LoginHelperActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.activities.PaymentMethodActivity;
import com.galtatix.wabi.phone_number.activities.SearchVirtualPhoneActivity;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Steps of buying a number that the purchase tests share. */
public final class PurchaseFlow {
  private static int next = (int) Math.floorMod(System.nanoTime(), 5000L);

  private PurchaseFlow() {
  }

  /** A phone number of its own for each call, so tests do not share backend users. */
  public static synchronized String uniquePhone() {
    next = (next + 1) % 10000;
    return "+1202555" + String.format("%04d", next);
  }

  /** The AccountKit stand-in's token for a phone number: the backend's key of that user. */
  public static String token(String phone) {
    return "ak-" + phone.replaceAll("[^0-9]", "");
  }

  /**
   * Runs the sign-in screen the caller started (LoginHelperActivity) through the AccountKit
   * stand-in with the given phone number and hands its result back to the caller.
   */
  public static void signIn(Activity caller, String phone) {
    answer(caller, LoginHelperActivity.class, login -> {
      View signInButton = login.findViewById(R.id.sign_in_btn);
      if (signInButton.getVisibility() == View.VISIBLE) {
        click(signInButton);
      }
      answer(login, AccountKitLoginActivity.class, kit -> AccountFlow.answerSignIn(kit, phone));
    });
  }

  /** Signs in from a screen of its own, as the drawer's sign-in does. */
  public static void signIn(String phone) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    host.startActivityForResult(new Intent(host, LoginHelperActivity.class), 1);
    signIn(host, phone);
  }

  /** The offer screen of the first number a search in the country lists. */
  public static ChosenNumberActivity chosenOffer(String countryIso) {
    return Robolectric.buildActivity(ChosenNumberActivity.class, offerIntent(countryIso)).setup().get();
  }

  /** The intent that opens the offer screen of the first number a search in the country lists. */
  public static Intent offerIntent(String countryIso) {
    SearchVirtualPhoneActivity search = Robolectric.buildActivity(SearchVirtualPhoneActivity.class).setup().get();
    search.onCountryCodeSelected(CountryUtils.findCountryByCode(search, countryIso));
    RecyclerView list = search.findViewById(R.id.virtual_phones_list);
    TestDevice.waitUntil(() -> list.getAdapter().getItemCount() > 0);
    clickRow(list, 0);
    return nextStarted(search).intent;
  }

  /** Waits until the screen sends the user home (MainActivity) and returns that intent. */
  public static Intent awaitHome(Activity activity) {
    TestDevice.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent home = nextStarted(activity).intent;
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    return home;
  }

  /** Types a valid card into the payment screen's form and submits it. */
  public static void enterCard(PaymentMethodActivity pay, String cardNumber) {
    View form = pay.findViewById(R.id.card_form);
    typeInto(form, "Card number", cardNumber);
    typeInto(form, "Expiration (MM/YY)", "12/30");
    typeInto(form, "CVV", "123");
    typeInto(form, "Postal code", "10001");
    click(pay.findViewById(R.id.update_payment_method_btn));
  }

  /** Signs in, is let pay, and buys a Finnish number (paid, no address) with a new card. */
  public static ChosenNumberActivity buyPaidNumber(String phone) {
    signIn(phone);
    TestDevice.backend().setUserPaid(token(phone), true);
    ChosenNumberActivity chosen = chosenOffer("FI");
    click(chosen.findViewById(R.id.continue_btn));
    answer(chosen, PaymentMethodActivity.class, pay -> enterCard(pay, "4242 4242 4242 4242"));
    awaitHome(chosen);
    return chosen;
  }

  /** Sets the text of the field with the given hint under root. */
  public static void typeInto(View root, String hint, String text) {
    List<EditText> fields = new ArrayList<>();
    collect(root, EditText.class, fields);
    for (EditText field : fields) {
      if (hint.equals(String.valueOf(field.getHint()))) {
        field.setText(text);
        return;
      }
    }
    throw new AssertionError("no field " + hint);
  }

  /**
   * Runs the screen the caller started last to its end with the given step and hands its result
   * back; returns that screen.
   */
  public static <T extends Activity> T answer(Activity caller, Class<T> screen, Consumer<T> step) {
    ShadowActivity.IntentForResult started = nextStarted(caller);
    assertEquals(screen.getName(), started.intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
    step.accept(activity);
    TestDevice.waitUntil(activity::isFinishing);
    shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    TestDevice.waitUntil(() -> true);
    return activity;
  }

  /** The screen started last (for result or not), taken off both of Robolectric's lists. */
  public static ShadowActivity.IntentForResult nextStarted(Activity caller) {
    ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
    assertNotNull("nothing started", started);
    shadowOf(caller).getNextStartedActivity();
    return started;
  }

  /** The alert shown last and still showing (loading dialogs left out), or null. */
  public static AlertDialog shownAlert() {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      Dialog dialog = dialogs.get(i);
      if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
        return (AlertDialog) dialog;
      }
    }
    return null;
  }

  /** Waits for an alert to show and returns its message. */
  public static String awaitAlert() {
    TestDevice.waitUntil(() -> shownAlert() != null);
    return String.valueOf(shadowOf(shownAlert()).getMessage());
  }

  /** Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the shown alert. */
  public static void clickAlert(int which) {
    AlertDialog alert = shownAlert();
    assertNotNull("no alert shown", alert);
    alert.getButton(which).performClick();
    TestDevice.waitUntil(() -> true);
  }

  /** Clicks the shown view whose text is the given one. */
  public static void clickText(Activity activity, String text) {
    View view = withText(activity.getWindow().getDecorView(), text);
    assertNotNull("no view shows " + text, view);
    click(view);
  }

  /** Clicks a view once the looper is idle (ButterKnife ignores a click until then). */
  public static void click(View view) {
    TestDevice.waitUntil(() -> true);
    assertTrue(view.performClick());
  }

  /** The texts the screen shows. */
  public static List<String> texts(Activity activity) {
    TestDevice.waitUntil(() -> true);
    return TestDevice.visibleTexts(activity.getWindow().getDecorView());
  }

  private static View withText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = withText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static <V extends View> V firstOf(View root, Class<V> type) {
    List<V> found = new ArrayList<>();
    collect(root, type, found);
    return found.isEmpty() ? null : found.get(0);
  }

  private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), type, found);
      }
    }
  }

  /** Lays a list out and clicks its row at the position. */
  public static void clickRow(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    click(list.findViewHolderForAdapterPosition(position).itemView);
  }
}
