/*
 * Connects the single phone-number TextView of a PhoneNumberItem.ViewHolder to the row view and
 * clears it on unbind. The lookup fails at once if the id is missing or is not a TextView. Only
 * one unbind is allowed per binding; a repeat call throws IllegalStateException.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class PhoneNumberItem$ViewHolder_ViewBinding implements Unbinder {
  private PhoneNumberItem.ViewHolder target;

  @UiThread
  public PhoneNumberItem$ViewHolder_ViewBinding(PhoneNumberItem.ViewHolder target, View source) {
    this.target = target;

    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_number = null;
  }
}
