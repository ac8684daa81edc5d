/*
 * Offers a single starting point for building screen launch intents. with(context) wraps the
 * context in a WithContextSetState, and each goto method passes that context to a new intent
 * builder for one screen. Every call creates a fresh builder, so builders are never shared between
 * launches. The caller then sets any extras the builder asks for and calls build.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;

/**
 * Navigation entry point in the form Dart's Henson generates it: Henson.with(context) then one
 * goto + activity class name per screen, each returning that screen's intent builder.
 */
public class Henson {
  /**
   * With the constructor private, the static with method is the only way in.
   */
  private Henson() {
  }

  public static WithContextSetState with(Context context) {
    return new WithContextSetState(context);
  }

  /**
   * Holds the context between with and the chosen goto call; its private constructor means only
   * with creates one.
   */
  public static class WithContextSetState {
    private Context context;

    private WithContextSetState(Context context) {
      this.context = context;
    }

    public AboutActivity$$IntentBuilder gotoAboutActivity() {
      return new AboutActivity$$IntentBuilder(context);
    }

    public AccountActivity$$IntentBuilder gotoAccountActivity() {
      return new AccountActivity$$IntentBuilder(context);
    }

    public AddressInputActivity$$IntentBuilder gotoAddressInputActivity() {
      return new AddressInputActivity$$IntentBuilder(context);
    }

    public ArchivedContactRequestsActivity$$IntentBuilder gotoArchivedContactRequestsActivity() {
      return new ArchivedContactRequestsActivity$$IntentBuilder(context);
    }

    /**
     * This builder has no setters, so build can be called straight away.
     */
    public ChatWidgetActivity$$IntentBuilder gotoChatWidgetActivity() {
      return new ChatWidgetActivity$$IntentBuilder(context);
    }

    public ChosenNumberActivity$$IntentBuilder gotoChosenNumberActivity() {
      return new ChosenNumberActivity$$IntentBuilder(context);
    }

    /**
     * This builder offers build only after modal is set, e.g.
     * Henson.with(context).gotoGetWadActivity().modal(true).build().
     */
    public GetWadActivity$$IntentBuilder gotoGetWadActivity() {
      return new GetWadActivity$$IntentBuilder(context);
    }

    public LoginHelperActivity$$IntentBuilder gotoLoginHelperActivity() {
      return new LoginHelperActivity$$IntentBuilder(context);
    }

    public MainActivity$$IntentBuilder gotoMainActivity() {
      return new MainActivity$$IntentBuilder(context);
    }

    public NewVersionActivity$$IntentBuilder gotoNewVersionActivity() {
      return new NewVersionActivity$$IntentBuilder(context);
    }

    public PaymentMethodActivity$$IntentBuilder gotoPaymentMethodActivity() {
      return new PaymentMethodActivity$$IntentBuilder(context);
    }

    public SearchVirtualPhoneActivity$$IntentBuilder gotoSearchVirtualPhoneActivity() {
      return new SearchVirtualPhoneActivity$$IntentBuilder(context);
    }

    public WACodeFeedbackActivity$$IntentBuilder gotoWACodeFeedbackActivity() {
      return new WACodeFeedbackActivity$$IntentBuilder(context);
    }
  }
}
