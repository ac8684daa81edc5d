/*
 * ButterKnife binding that fills the dialog's four annotated view fields from a source view, and
 * clears them again on unbind.
 */
package com.galtatix.wabi.phone_number.components.countrycodepicker;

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

public class CountryCodeDialog_ViewBinding implements Unbinder {
    private CountryCodeDialog target;

    @UiThread
    public CountryCodeDialog_ViewBinding(CountryCodeDialog target, View source) {
        // Kept so that unbind can later null the fields of this same dialog.
        this.target = target;

        // Each lookup needs a view with the given id and type; the quoted field name goes into the
        // error ButterKnife raises when the view is missing or of the wrong type.
        target.search_country_txt = Utils.findRequiredViewAsType(source, R.id.search_country_txt, "field 'search_country_txt'", ClearableEditText.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
        target.no_results = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'no_results'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryCodeDialog target = this.target;
        // A second unbind finds target null and throws, so the bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the check above catches repeated calls.
        this.target = null;

        target.search_country_txt = null;
        target.progress = null;
        target.rv_items = null;
        target.no_results = null;
    }
}
