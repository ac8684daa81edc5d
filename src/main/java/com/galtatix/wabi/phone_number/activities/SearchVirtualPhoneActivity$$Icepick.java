/*
 * Saves and restores the two Parceler-backed state fields of SearchVirtualPhoneActivity,
 * lastSelectedCountryCode and lastLocality, in a Bundle. The static helper H pairs a
 * class-specific key prefix with the BUNDLERS map, so each field is written and read through
 * ParcelerIcePickBundler under its own key.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;

import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchVirtualPhoneActivity$$Icepick<T extends SearchVirtualPhoneActivity> extends Injector.Object<T> {
  /**
   * Keyed by field name; save and restore must use the same names, or a value is stored under one
   * key and looked up under another.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("lastSelectedCountryCode", new ParcelerIcePickBundler());
    BUNDLERS.put("lastLocality", new ParcelerIcePickBundler());
    H = new Injector.Helper("com.galtatix.wabi.phone_number.activities.SearchVirtualPhoneActivity$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the fields keep their current values and the
    // superclass restore is skipped as well.
    if (state == null) {
      return;
    }
    target.lastSelectedCountryCode = H.getWithBundler(state, "lastSelectedCountryCode");
    target.lastLocality = H.getWithBundler(state, "lastLocality");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first, then this class's two fields.
    super.save(target, state);
    H.putWithBundler(state, "lastSelectedCountryCode", target.lastSelectedCountryCode);
    H.putWithBundler(state, "lastLocality", target.lastLocality);
  }
}
