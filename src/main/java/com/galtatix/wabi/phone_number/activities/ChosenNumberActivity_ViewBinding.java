/*
 * Connects a ChosenNumberActivity to its inflated layout. The constructor writes each view into
 * the target's fields and puts a debounced click listener on the continue button that calls
 * onContinueClicked; unbind reverses both. The target and the continue button are the state the
 * two methods share. Every id must already exist under source when the constructor runs. Unbind
 * may run only once: it clears target, so a second call throws.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

/**
 * Binds ChosenNumberActivity's offer views and the continue click from the inflated layout. Every
 * lookup is required and throws if its id is missing or has the wrong type.
 */
public class ChosenNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private ChosenNumberActivity target;

  /**
   * Held so unbind can detach the continue listener.
   */
  private View continueButton;

  /**
   * View lookups and listener setup touch the view tree, so this runs on the main thread.
   */
  @UiThread
  public ChosenNumberActivity_ViewBinding(final ChosenNumberActivity target, View source) {
    this.target = target;

    // Holds the continue button between its lookup, its cast to Button and the listener
    // attachment.
    View view;
    target.chosen_number = Utils.findRequiredViewAsType(source, R.id.chosen_number, "field 'chosen_number'", TextView.class);
    target.free_trial_note_container = Utils.findRequiredViewAsType(source, R.id.free_trial_note_container, "field 'free_trial_note_container'", ViewGroup.class);
    target.free_trial_note = Utils.findRequiredViewAsType(source, R.id.free_trial_note, "field 'free_trial_note'", TextView.class);
    target.free_trial_text = Utils.findRequiredViewAsType(source, R.id.free_trial_text, "field 'free_trial_text'", TextView.class);
    target.price_text_container = Utils.findRequiredViewAsType(source, R.id.price_text_container, "field 'price_text_container'", ViewGroup.class);
    target.price_text = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'price_text'", TextView.class);
    target.credit_card_required_container = Utils.findRequiredViewAsType(source, R.id.credit_card_required_container, "field 'credit_card_required_container'", ViewGroup.class);
    // Both a field and the click target: found once, then cast to Button.
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continue_btn' and method 'onContinueClicked'");
    target.continue_btn = Utils.castView(view, R.id.continue_btn, "field 'continue_btn'", Button.class);
    continueButton = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap does
    // not call onContinueClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    target.wa_icon = Utils.findRequiredViewAsType(source, R.id.wa_icon, "field 'wa_icon'", ImageView.class);
    target.wab_icon = Utils.findRequiredViewAsType(source, R.id.wab_icon, "field 'wab_icon'", ImageView.class);
    target.wa_compat_text = Utils.findRequiredViewAsType(source, R.id.wa_compat_text, "field 'wa_compat_text'", TextView.class);
    target.wab_compat_text = Utils.findRequiredViewAsType(source, R.id.wab_compat_text, "field 'wab_compat_text'", TextView.class);
    // These three are bound as plain View, so the layout may use any view type for these ids.
    target.wa_compat = Utils.findRequiredView(source, R.id.wa_compat, "field 'wa_compat'");
    target.ml_compat = Utils.findRequiredView(source, R.id.ml_compat, "field 'ml_compat'");
    target.wab_compat = Utils.findRequiredView(source, R.id.wab_compat, "field 'wab_compat'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChosenNumberActivity target = this.target;
    // A repeated unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chosen_number = null;
    target.free_trial_note_container = null;
    target.free_trial_note = null;
    target.free_trial_text = null;
    target.price_text_container = null;
    target.price_text = null;
    target.credit_card_required_container = null;
    target.continue_btn = null;
    target.wa_icon = null;
    target.wab_icon = null;
    target.wa_compat_text = null;
    target.wab_compat_text = null;
    target.wa_compat = null;
    target.ml_compat = null;
    target.wab_compat = null;

    // The anonymous listener captures target, so removing it keeps the button from holding the
    // activity after unbind.
    continueButton.setOnClickListener(null);
    continueButton = null;
  }
}
