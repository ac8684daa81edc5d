/*
 * Attaches the four views of a country-code row to CountryCodeItem.ViewHolder by id, requiring
 * each to exist with the expected type, and detaches them on unbind. unbind clears the target
 * reference before the fields, so a second call throws instead of silently doing nothing.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class CountryCodeItem$ViewHolder_ViewBinding implements Unbinder {
  private CountryCodeItem.ViewHolder target;

  @UiThread
  public CountryCodeItem$ViewHolder_ViewBinding(CountryCodeItem.ViewHolder target, View source) {
    this.target = target;

    target.country_code_prefix = Utils.findRequiredViewAsType(source, R.id.country_code_prefix, "field 'country_code_prefix'", TextView.class);
    target.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'", TextView.class);
    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
    // CountryCodeItem shows or hides this TextView per row, so every country-code layout must
    // contain it even when it stays hidden.
    target.popular_indicator = Utils.findRequiredViewAsType(source, R.id.popular_indicator, "field 'popular_indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeItem.ViewHolder target = this.target;
    // The first call nulls target, so any later call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_code_prefix = null;
    target.country_name = null;
    target.country_flag = null;
    target.popular_indicator = null;
  }
}
