/*
 * Connects AreaCodeDialog's four view fields to views in its layout and clears them again. The
 * constructor finds each id under the given root view and assigns the typed view straight to the
 * dialog's package-private field. unbind nulls those fields and the stored dialog, and a second
 * unbind throws IllegalStateException.
 */
package com.galtatix.wabi.phone_number.components.areacodepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.wabi.phone_number.R;

public class AreaCodeDialog_ViewBinding implements Unbinder {
  private AreaCodeDialog dialog;

  @UiThread
  public AreaCodeDialog_ViewBinding(AreaCodeDialog dialog, View view) {
    this.dialog = dialog;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    dialog.search_area_code_txt = Utils.findRequiredViewAsType(view, R.id.search_area_code_txt, "field 'search_area_code_txt'", ClearableEditText.class);
    dialog.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
    dialog.rv_items = Utils.findRequiredViewAsType(view, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    dialog.no_results = Utils.findRequiredViewAsType(view, R.id.no_results, "field 'no_results'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaCodeDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.search_area_code_txt = null;
    dialog.progress = null;
    dialog.rv_items = null;
    dialog.no_results = null;
  }
}
