/*
 * Connects an AboutActivity to its inflated views. The constructor looks up the version label and
 * three clickable views by id, forwards each click to the matching handler, and keeps the
 * clickable views so unbind can detach their listeners. unbind may run only once; afterwards the
 * activity's view field is null and the views no longer reference the activity.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private AboutActivity target;

  private View visitWebsiteView;

  private View visitFbPageView;

  private View sendFeedbackView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout lacking this id fails here rather than later at use.
    target.version_text = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'version_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.visit_website, "method 'onVisitWebsiteClicked'");
    visitWebsiteView = view;
    // The debouncing listener ignores near-simultaneous repeat clicks, so one tap burst triggers
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVisitWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.visit_fb_page, "method 'onVisitFBPageClicked'");
    visitFbPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVisitFBPageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_feedback, "method 'onSendFeedbackClicked'");
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendFeedbackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the rest makes a second unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.version_text = null;

    visitWebsiteView.setOnClickListener(null);
    visitWebsiteView = null;
    visitFbPageView.setOnClickListener(null);
    visitFbPageView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
  }
}
