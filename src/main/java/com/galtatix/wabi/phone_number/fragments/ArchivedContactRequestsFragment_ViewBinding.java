/*
 * Connects the fragment to its inflated layout. The constructor looks up the progress bar, the
 * list and the error and empty containers by id, stores them in the fragment, and routes retry_btn
 * taps to onRetryClicked. unbind undoes this by nulling those fields and the click listener. A
 * missing or wrongly typed view makes the constructor throw, with the quoted field or method name
 * in the message.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class ArchivedContactRequestsFragment_ViewBinding implements Unbinder {
  private ArchivedContactRequestsFragment target;

  private View retryButton;

  @UiThread
  public ArchivedContactRequestsFragment_ViewBinding(final ArchivedContactRequestsFragment target,
      View source) {
    this.target = target;

    View view;
    target.contact_requests_progress_bar = Utils.findRequiredViewAsType(source, R.id.contact_requests_progress_bar, "field 'contact_requests_progress_bar'", ProgressBar.class);
    target.contact_requests_list = Utils.findRequiredViewAsType(source, R.id.contact_requests_list, "field 'contact_requests_list'", RecyclerView.class);
    target.error_container = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'error_container'", ViewGroup.class);
    target.empty_state_container = Utils.findRequiredViewAsType(source, R.id.empty_state_container, "field 'empty_state_container'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'onRetryClicked'");
    retryButton = view;
    // Taps that come before the previous tap's handling has been re-enabled are ignored, so a
    // quick double tap reloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivedContactRequestsFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_requests_progress_bar = null;
    target.contact_requests_list = null;
    target.error_container = null;
    target.empty_state_container = null;

    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
