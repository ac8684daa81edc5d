/*
 * Copies the "modal" launch extra into GetWadActivity.modal; a missing extra throws instead of
 * falling back to false.
 */
package com.galtatix.wabi.phone_number.activities;

import com.f2prateek.dart.Dart;

/**
 * Reads launch extras. modal is mandatory, and its absence throws IllegalStateException.
 */
public class GetWadActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, GetWadActivity target, Object source) {
    Object modal = finder.getExtra(source, "modal");
    if (modal != null) {
      // The double cast unboxes the value; a non-Boolean value under "modal" throws
      // ClassCastException.
      target.modal = (boolean) (Boolean) modal;
    } else {
      throw new IllegalStateException("Required extra with key 'modal' for field 'modal' was not found. If this extra is optional add '@Nullable' annotation.");
    }
  }
}
