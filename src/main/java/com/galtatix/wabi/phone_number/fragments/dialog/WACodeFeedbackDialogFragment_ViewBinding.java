/*
 * Binds four buttons in WACodeFeedbackDialogFragment's view to onItWorkedClicked,
 * onGotCodeDidntWorkClicked, onDidntGetCodeClicked and onSkipClicked. Each button gets one
 * debounced listener, and all four are cleared in unbind.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class WACodeFeedbackDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value is how unbind detects that it
   * already ran.
   */
  private WACodeFeedbackDialogFragment target;

  private View itWorkedView;

  private View gotCodeDidntWorkView;

  private View didntGetCodeView;

  private View skipView;

  @UiThread
  public WACodeFeedbackDialogFragment_ViewBinding(final WACodeFeedbackDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Buttons are looked up in order. If an id is missing, the constructor throws after earlier
    // listeners are already attached, and no binding object is returned to clear them.
    view = Utils.findRequiredView(source, R.id.it_worked_btn, "method 'onItWorkedClicked'");
    itWorkedView = view;
    // Each listener captures the target parameter, so clicks keep reaching the fragment until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItWorkedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.got_code_didnt_work_btn, "method 'onGotCodeDidntWorkClicked'");
    gotCodeDidntWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotCodeDidntWorkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.didnt_get_code_btn, "method 'onDidntGetCodeClicked'");
    didntGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDidntGetCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClicked'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    itWorkedView.setOnClickListener(null);
    itWorkedView = null;
    gotCodeDidntWorkView.setOnClickListener(null);
    gotCodeDidntWorkView = null;
    didntGetCodeView.setOnClickListener(null);
    didntGetCodeView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
