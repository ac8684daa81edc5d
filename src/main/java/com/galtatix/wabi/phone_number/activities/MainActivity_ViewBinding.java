/*
 * Binds MainActivity's toolbar, bottom bar and shadow from a source view, and clears them again.
 * The required-view helpers fail when an id is missing or has the wrong type, and the quoted field
 * name appears in that error. unbind nulls the fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.galtatix.wabi.phone_number.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", AHBottomNavigation.class);
    target.bottom_navigation_shadow = Utils.findRequiredView(source, R.id.bottom_navigation_shadow, "field 'bottom_navigation_shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its fields can still be nulled after this.target is
    // cleared.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottom_navigation = null;
    target.bottom_navigation_shadow = null;
  }
}
