/*
 * Fills the two text fields of an AreaCodeItem.ViewHolder from a row view and clears them again on
 * unbind. Each view is looked up by id and must exist with the expected type. unbind may run only
 * once; a second call finds the target already cleared and throws.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class AreaCodeItem$ViewHolder_ViewBinding implements Unbinder {
  private AreaCodeItem.ViewHolder target;

  @UiThread
  public AreaCodeItem$ViewHolder_ViewBinding(AreaCodeItem.ViewHolder target, View source) {
    this.target = target;

    target.area_code_prefix = Utils.findRequiredViewAsType(source, R.id.area_code_prefix, "field 'area_code_prefix'", TextView.class);
    target.area_region = Utils.findRequiredViewAsType(source, R.id.area_region, "field 'area_region'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaCodeItem.ViewHolder target = this.target;
    // Copying target into a local before nulling the field lets the method reject a repeat call
    // and still clear the holder's references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area_code_prefix = null;
    target.area_region = null;
  }
}
