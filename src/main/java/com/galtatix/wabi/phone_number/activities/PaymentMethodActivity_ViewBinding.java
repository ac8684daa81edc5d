/*
 * Binds PaymentMethodActivity's views from a source view: seventeen fields are looked up by id,
 * and five clickable views send their taps to activity methods. The update-payment-method button
 * is both a field and a click source, so it is looked up once, cast to Button for the field and
 * kept for its listener. unbind reverses all of this: it nulls the target, clears every bound
 * field and detaches each listener, and a later call throws.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;
import com.braintreepayments.cardform.view.CardForm;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  private PaymentMethodActivity target;

  /**
   * These five View fields exist only so unbind can detach the listeners; of the five, only the
   * update button is also stored on the activity.
   */
  private View updatePaymentMethodButton;

  private View verifyLink;

  private View secureMoreInfo;

  private View removeCardContainer;

  private View gpayButton;

  @UiThread
  public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The quoted text names the field in that error.
    target.card_form_container = Utils.findRequiredViewAsType(source, R.id.card_form_container, "field 'card_form_container'", ViewGroup.class);
    target.card_form = Utils.findRequiredViewAsType(source, R.id.card_form, "field 'card_form'", CardForm.class);
    target.pm_main_container = Utils.findRequiredViewAsType(source, R.id.pm_main_container, "field 'pm_main_container'", ViewGroup.class);
    target.existing_card_container = Utils.findRequiredViewAsType(source, R.id.existing_card_container, "field 'existing_card_container'", ViewGroup.class);
    target.pm_brand_icon = Utils.findRequiredViewAsType(source, R.id.pm_brand_icon, "field 'pm_brand_icon'", ImageView.class);
    target.pm_name = Utils.findRequiredViewAsType(source, R.id.pm_name, "field 'pm_name'", TextView.class);
    target.notes_container = Utils.findRequiredViewAsType(source, R.id.notes_container, "field 'notes_container'", ViewGroup.class);
    // The description names both the field and the method, so an error for a missing view points
    // to both uses.
    view = Utils.findRequiredView(source, R.id.update_payment_method_btn, "field 'update_payment_method_btn' and method 'onUpdatePMClicked'");
    // castView checks that the same view is a Button before it is stored in the field.
    target.update_payment_method_btn = Utils.castView(view, R.id.update_payment_method_btn, "field 'update_payment_method_btn'", Button.class);
    updatePaymentMethodButton = view;
    // Taps go through a debouncing listener, which drops a tap that comes right after another, so
    // onUpdatePMClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdatePMClicked();
      }
    });
    target.charge_note_one = Utils.findRequiredViewAsType(source, R.id.charge_note_one, "field 'charge_note_one'", TextView.class);
    target.status_awaiting_verify = Utils.findRequiredViewAsType(source, R.id.status_awaiting_verify, "field 'status_awaiting_verify'", ViewGroup.class);
    target.status_verified = Utils.findRequiredViewAsType(source, R.id.status_verified, "field 'status_verified'", TextView.class);
    target.gpay_container = Utils.findRequiredViewAsType(source, R.id.gpay_container, "field 'gpay_container'", ViewGroup.class);
    target.virtual_num_container = Utils.findRequiredViewAsType(source, R.id.virtual_num_container, "field 'virtual_num_container'", ViewGroup.class);
    target.price_text_container = Utils.findRequiredViewAsType(source, R.id.price_text_container, "field 'price_text_container'", ViewGroup.class);
    target.price_text = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'price_text'", TextView.class);
    target.free_trial_text = Utils.findRequiredViewAsType(source, R.id.free_trial_text, "field 'free_trial_text'", TextView.class);
    target.chosen_number = Utils.findRequiredViewAsType(source, R.id.chosen_number, "field 'chosen_number'", TextView.class);
    // verify_link has no activity field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.verify_link, "method 'onVerifyLinkClicked'");
    verifyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifyLinkClicked();
      }
    });
    // The secure-info view is, like verify_link, bound only for its click.
    view = Utils.findRequiredView(source, R.id.cc_secure_more_info, "method 'onSecureMoreInfoClicked'");
    secureMoreInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecureMoreInfoClicked();
      }
    });
    // A container view, not a button, serves as the tap target for removing the card.
    view = Utils.findRequiredView(source, R.id.remove_card_container, "method 'onRemoveCardClicked'");
    removeCardContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveCardClicked();
      }
    });
    // gpay_btn is only a click source; the separate gpay_container field holds its surrounding
    // layout.
    view = Utils.findRequiredView(source, R.id.gpay_btn, "method 'onGPayClick'");
    gpayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGPayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can be cleared after this.target is
    // nulled.
    PaymentMethodActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views of the old layout.
    target.card_form_container = null;
    target.card_form = null;
    target.pm_main_container = null;
    target.existing_card_container = null;
    target.pm_brand_icon = null;
    target.pm_name = null;
    target.notes_container = null;
    target.update_payment_method_btn = null;
    target.charge_note_one = null;
    target.status_awaiting_verify = null;
    target.status_verified = null;
    target.gpay_container = null;
    target.virtual_num_container = null;
    target.price_text_container = null;
    target.price_text = null;
    target.free_trial_text = null;
    target.chosen_number = null;

    // Every anonymous listener holds the final target, so each listener is detached before its
    // view reference is dropped; otherwise the views would keep the activity reachable.
    updatePaymentMethodButton.setOnClickListener(null);
    updatePaymentMethodButton = null;
    verifyLink.setOnClickListener(null);
    verifyLink = null;
    secureMoreInfo.setOnClickListener(null);
    secureMoreInfo = null;
    removeCardContainer.setOnClickListener(null);
    removeCardContainer = null;
    gpayButton.setOnClickListener(null);
    gpayButton = null;
  }
}
