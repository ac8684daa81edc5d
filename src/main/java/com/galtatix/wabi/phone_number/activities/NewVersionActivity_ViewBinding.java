/*
 * Wires NewVersionActivity's update button to its click method, and detaches the listener again on
 * unbind. The button is kept in a field only so that unbind can clear its listener.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class NewVersionActivity_ViewBinding implements Unbinder {
  private NewVersionActivity target;

  private View updateVersionButton;

  @UiThread
  public NewVersionActivity_ViewBinding(final NewVersionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.update_version_btn, "method 'onUpdateVersionButtonClicked'");
    updateVersionButton = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap opens the store once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateVersionButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener captures the activity, so clearing it stops the button from keeping the
    // activity alive.
    updateVersionButton.setOnClickListener(null);
    updateVersionButton = null;
  }
}
