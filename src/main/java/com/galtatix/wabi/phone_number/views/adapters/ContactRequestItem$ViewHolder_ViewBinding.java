/*
 * Wires the eight views of a contact-request row into ContactRequestItem.ViewHolder and later
 * releases them. Each lookup is by resource id and is required. A layout that lacks one of these
 * ids, or has a view of another type under it, fails when the holder is built rather than later
 * during binding. unbind nulls the same eight fields and may run only once; a second call throws
 * because the target reference was already dropped.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactRequestItem$ViewHolder_ViewBinding implements Unbinder {
  private ContactRequestItem.ViewHolder target;

  @UiThread
  public ContactRequestItem$ViewHolder_ViewBinding(ContactRequestItem.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.contact_phone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contact_phone'", TextView.class);
    // The photo must be a CircleImageView, because ContactRequestItem loads the sender picture
    // straight into this field.
    target.contact_photo = Utils.findRequiredViewAsType(source, R.id.contact_photo, "field 'contact_photo'", CircleImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.time_received = Utils.findRequiredViewAsType(source, R.id.time_received, "field 'time_received'", TextView.class);
    // The overflow menu view and the tappable area around it are separate views.
    // ContactRequestItem listens for clicks on the area and hands the menu view to its listener.
    target.contact_request_overflow_menu = Utils.findRequiredViewAsType(source, R.id.contact_request_overflow_menu, "field 'contact_request_overflow_menu'", FrameLayout.class);
    target.overflow_click_area = Utils.findRequiredViewAsType(source, R.id.overflow_click_area, "field 'overflow_click_area'", ViewGroup.class);
    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactRequestItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.contact_phone = null;
    target.contact_photo = null;
    target.message = null;
    target.time_received = null;
    target.contact_request_overflow_menu = null;
    target.overflow_click_area = null;
    target.country_flag = null;
  }
}
