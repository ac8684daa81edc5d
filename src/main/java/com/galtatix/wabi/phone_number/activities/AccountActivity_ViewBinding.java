/*
 * Connects an AccountActivity to its inflated views. Each of the two row containers is looked up
 * once, cast and assigned to the activity, and also gets a click listener that forwards to its
 * handler; the payment title is bound as a field only. unbind nulls all three fields, detaches
 * both listeners, and may run only once.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AccountActivity target;

  private View profileContainerView;

  private View paymentMethodContainerView;

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_container, "field 'profile_container' and method 'onProfileClicked'");
    // One lookup serves both the field and the listener; the cast fails here if the layout's view
    // is not a LinearLayout.
    target.profile_container = Utils.castView(view, R.id.profile_container, "field 'profile_container'", LinearLayout.class);
    profileContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_method_container, "field 'payment_method_container' and method 'onPaymentMethodClicked'");
    target.payment_method_container = Utils.castView(view, R.id.payment_method_container, "field 'payment_method_container'", LinearLayout.class);
    paymentMethodContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentMethodClicked();
      }
    });
    // The title has no click handler, so no view reference is kept for unbind.
    target.payment_method_title = Utils.findRequiredViewAsType(source, R.id.payment_method_title, "field 'payment_method_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile_container = null;
    target.payment_method_container = null;
    target.payment_method_title = null;

    // Clearing the listeners removes the anonymous listeners, which hold the activity, from the
    // views.
    profileContainerView.setOnClickListener(null);
    profileContainerView = null;
    paymentMethodContainerView.setOnClickListener(null);
    paymentMethodContainerView = null;
  }
}
