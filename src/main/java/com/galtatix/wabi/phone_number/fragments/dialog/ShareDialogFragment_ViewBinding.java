/*
 * Connects the five share buttons in ShareDialogFragment's layout to its click handlers. The
 * constructor looks up each button by id and installs a listener that calls the matching method,
 * and unbind detaches all of them. Each instance can be unbound only once; a second unbind throws
 * IllegalStateException.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind so this object stops referencing the fragment; a null value also marks the
   * bindings as cleared.
   */
  private ShareDialogFragment target;

  private View shareEmailView;

  private View shareTwitterView;

  private View shareFacebookView;

  private View shareWhatsappView;

  private View shareGeneralView;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names the handler in the error
    // message.
    view = Utils.findRequiredView(source, R.id.share_email_btn, "method 'onShareEmailClicked'");
    shareEmailView = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // handled the first one. This state is shared across all such listeners, so a double tap
    // starts only one share flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter_btn, "method 'onShareTwitterClicked'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_facebook_btn, "method 'onShareFacebookClicked'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_whatsapp_btn, "method 'onShareWhatsappClicked'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareWhatsappClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_general, "method 'onShareGeneralClicked'");
    shareGeneralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareGeneralClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners captured the constructor's target parameter, not the field. Nulling the field
    // alone would leave them able to call the fragment, so removing them is what breaks that link.
    shareEmailView.setOnClickListener(null);
    shareEmailView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareGeneralView.setOnClickListener(null);
    shareGeneralView = null;
  }
}
