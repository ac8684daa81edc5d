/*
 * Connects SearchVirtualPhoneActivity's view fields to the views of a layout, wires its two click
 * handlers, and undoes all of it in unbind. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it. The two selector containers also get debounced
 * click listeners that forward to onCountrySelectClicked and onAreaCodeSelectClicked. References
 * to those two views are kept so that unbind can detach their listeners after nulling the fields.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class SearchVirtualPhoneActivity_ViewBinding implements Unbinder {
  private SearchVirtualPhoneActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View countrySelectView;

  private View areaCodeSelectView;

  @UiThread
  public SearchVirtualPhoneActivity_ViewBinding(final SearchVirtualPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and the method in that failure message.
    view = Utils.findRequiredView(source, R.id.country_select_container, "field 'country_select_container' and method 'onCountrySelectClicked'");
    target.country_select_container = Utils.castView(view, R.id.country_select_container, "field 'country_select_container'", ViewGroup.class);
    countrySelectView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountrySelectClicked();
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.country_selected_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_selected_flag'", ImageView.class);
    target.country_selected_text = Utils.findRequiredViewAsType(source, R.id.country_selected_text, "field 'country_selected_text'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.virtual_phones_list = Utils.findRequiredViewAsType(source, R.id.virtual_phones_list, "field 'virtual_phones_list'", RecyclerView.class);
    target.area_code_label = Utils.findRequiredViewAsType(source, R.id.area_code_label, "field 'area_code_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.area_code_select_container, "field 'area_code_select_container' and method 'onAreaCodeSelectClicked'");
    target.area_code_select_container = Utils.castView(view, R.id.area_code_select_container, "field 'area_code_select_container'", LinearLayout.class);
    areaCodeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAreaCodeSelectClicked();
      }
    });
    target.area_code_selected_text = Utils.findRequiredViewAsType(source, R.id.area_code_selected_text, "field 'area_code_selected_text'", TextView.class);
    target.grid_container = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'grid_container'", ViewGroup.class);
    target.top_container = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'top_container'", ViewGroup.class);
    target.results_message = Utils.findRequiredViewAsType(source, R.id.results_message, "field 'results_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVirtualPhoneActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_select_container = null;
    target.country_selected_flag = null;
    target.country_selected_text = null;
    target.progress_bar = null;
    target.virtual_phones_list = null;
    target.area_code_label = null;
    target.area_code_select_container = null;
    target.area_code_selected_text = null;
    target.grid_container = null;
    target.top_container = null;
    target.results_message = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    countrySelectView.setOnClickListener(null);
    countrySelectView = null;
    areaCodeSelectView.setOnClickListener(null);
    areaCodeSelectView = null;
  }
}
