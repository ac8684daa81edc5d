/*
 * Attaches debounced click listeners to the send-feedback and done buttons in
 * WACodeDidntWorkDialogFragment's view. They forward to onSendFeedbackClicked and onDoneClicked,
 * and unbind detaches both.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class WACodeDidntWorkDialogFragment_ViewBinding implements Unbinder {
  private WACodeDidntWorkDialogFragment target;

  private View sendFeedbackView;

  private View doneView;

  @UiThread
  public WACodeDidntWorkDialogFragment_ViewBinding(final WACodeDidntWorkDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Both ids must be present in the passed view. Otherwise findRequiredView throws, and no
    // listener after that point is set.
    view = Utils.findRequiredView(source, R.id.send_feedback_btn, "method 'onSendFeedbackClicked'");
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendFeedbackClicked();
      }
    });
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
    // A second unbind throws. The first call removes both listeners so the views no longer reach
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
