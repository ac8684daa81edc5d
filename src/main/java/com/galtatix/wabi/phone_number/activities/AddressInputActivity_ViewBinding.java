/*
 * Connects AddressInputActivity's view fields and event handlers to views under a given root, and
 * later disconnects them. The constructor looks up each required view by id. It either stores the
 * view in the matching field or attaches a listener that forwards to the activity, and
 * ButterKnife's required lookups fail when a view is missing or has the wrong type. unbind() may
 * run only once and undoes both the fields and the listeners.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.clearableedittext.ClearableTextInputEditText;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodePicker;

public class AddressInputActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that is how a second unbind call is detected.
   */
  private AddressInputActivity target;

  private View addressAutocompleteView;

  private View changeBtnView;

  /**
   * Views with listeners are kept so unbind can detach them; continue_btn has no activity field,
   * so this is its only reference.
   */
  private View continueBtnView;

  private View postalInputView;

  @UiThread
  public AddressInputActivity_ViewBinding(final AddressInputActivity target, View source) {
    this.target = target;

    View view;
    target.need_address_explain = Utils.findRequiredViewAsType(source, R.id.need_address_explain, "field 'need_address_explain'", TextView.class);
    target.customer_name_input = Utils.findRequiredViewAsType(source, R.id.customer_name_input, "field 'customer_name_input'", ClearableEditText.class);
    target.street_input = Utils.findRequiredViewAsType(source, R.id.street_input, "field 'street_input'", ClearableTextInputEditText.class);
    target.street_num_input = Utils.findRequiredViewAsType(source, R.id.street_num_input, "field 'street_num_input'", ClearableTextInputEditText.class);
    target.city_input = Utils.findRequiredViewAsType(source, R.id.city_input, "field 'city_input'", ClearableTextInputEditText.class);
    target.region_input = Utils.findRequiredViewAsType(source, R.id.region_input, "field 'region_input'", ClearableTextInputEditText.class);
    // postal_input is both a field and an event source, so it is found once and then cast. Its
    // editor-action result is passed back unchanged, letting the activity decide whether the
    // action is consumed.
    view = Utils.findRequiredView(source, R.id.postal_input, "field 'postal_input' and method 'onEditorActionPostal'");
    target.postal_input = Utils.castView(view, R.id.postal_input, "field 'postal_input'", ClearableTextInputEditText.class);
    postalInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorActionPostal(textView, actionId, event);
      }
    });
    target.country_input = Utils.findRequiredViewAsType(source, R.id.country_input, "field 'country_input'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.address_autocomplete, "field 'address_autocomplete' and method 'onAddressAutocompleteClicked'");
    target.address_autocomplete = Utils.castView(view, R.id.address_autocomplete, "field 'address_autocomplete'", EditText.class);
    addressAutocompleteView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap opens the autocomplete screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressAutocompleteClicked();
      }
    });
    target.address_fields_container = Utils.findRequiredViewAsType(source, R.id.address_fields_container, "field 'address_fields_container'", ViewGroup.class);
    target.address_root_container = Utils.findRequiredViewAsType(source, R.id.address_root_container, "field 'address_root_container'", ViewGroup.class);
    // change_btn forwards to the same handler as address_autocomplete, so both open the place
    // picker.
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'change_btn' and method 'onAddressAutocompleteClicked'");
    target.change_btn = Utils.castView(view, R.id.change_btn, "field 'change_btn'", TextView.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressAutocompleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onContinueClicked'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressInputActivity target = this.target;
    // Because target is nulled right after this check, any second call ends up throwing here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared and the anonymous listeners, which hold the activity, are detached, so
    // neither the activity nor the views keep references to each other.
    target.need_address_explain = null;
    target.customer_name_input = null;
    target.street_input = null;
    target.street_num_input = null;
    target.city_input = null;
    target.region_input = null;
    target.postal_input = null;
    target.country_input = null;
    target.address_autocomplete = null;
    target.address_fields_container = null;
    target.address_root_container = null;
    target.change_btn = null;

    ((TextView) postalInputView).setOnEditorActionListener(null);
    postalInputView = null;
    addressAutocompleteView.setOnClickListener(null);
    addressAutocompleteView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
