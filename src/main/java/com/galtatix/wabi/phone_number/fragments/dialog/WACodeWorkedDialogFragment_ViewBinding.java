/*
 * Wires the rate, share and done buttons of WACodeWorkedDialogFragment's view to onRateAppClicked,
 * onShareAppClicked and onDoneClicked through debounced listeners. unbind removes all three.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class WACodeWorkedDialogFragment_ViewBinding implements Unbinder {
  private WACodeWorkedDialogFragment target;

  private View rateAppView;

  private View shareAppView;

  private View doneView;

  @UiThread
  public WACodeWorkedDialogFragment_ViewBinding(final WACodeWorkedDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rate_app_btn, "method 'onRateAppClicked'");
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app_btn, "method 'onShareAppClicked'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareAppClicked();
      }
    });
    // The done id is looked up only inside this fragment's own view, so the same id in another
    // dialog layout does not clash.
    view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a repeated unbind, since target is nulled on the first call. The view fields are
    // nulled too, so this object holds no views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rateAppView.setOnClickListener(null);
    rateAppView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
