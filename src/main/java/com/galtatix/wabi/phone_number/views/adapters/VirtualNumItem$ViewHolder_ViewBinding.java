/*
 * Binds the views of a VirtualNumItem row holder to its fields by id. The constructor looks up
 * each id in the source view and assigns it to the holder, and the lookup fails if a required view
 * is absent or of the wrong type. unbind then clears every field.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

/**
 * unbind must be called at most once per instance.
 */
public class VirtualNumItem$ViewHolder_ViewBinding implements Unbinder {
    private VirtualNumItem.ViewHolder target;

    @UiThread
    public VirtualNumItem$ViewHolder_ViewBinding(VirtualNumItem.ViewHolder target, View source) {
        this.target = target;

        // Each lookup passes a field description that is used in the failure message when the id
        // is missing.
        target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
        target.status_text_title = Utils.findRequiredViewAsType(source, R.id.status_text_title, "field 'status_text_title'", TextView.class);
        target.status_text_subtitle = Utils.findRequiredViewAsType(source, R.id.status_text_subtitle, "field 'status_text_subtitle'", TextView.class);
        target.status_error = Utils.findRequiredViewAsType(source, R.id.status_error, "field 'status_error'", TextView.class);
        target.status_note = Utils.findRequiredViewAsType(source, R.id.status_note, "field 'status_note'", TextView.class);
        // num_settings is a plain View, so no type check is made on it.
        target.num_settings = Utils.findRequiredView(source, R.id.num_settings, "field 'num_settings'");
        target.status_action = Utils.findRequiredViewAsType(source, R.id.status_action, "field 'status_action'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VirtualNumItem.ViewHolder target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the holder is released even though its fields
        // are nulled afterwards.
        this.target = null;

        target.phone_number = null;
        target.status_text_title = null;
        target.status_text_subtitle = null;
        target.status_error = null;
        target.status_note = null;
        target.num_settings = null;
        target.status_action = null;
    }
}
