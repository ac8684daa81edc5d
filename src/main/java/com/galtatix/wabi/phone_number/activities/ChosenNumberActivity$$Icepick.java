/*
 * Saves and restores the activity's address and paymentSet fields across instance-state Bundles.
 * address goes through the ParcelerIcePickBundler registered under its key, and paymentSet is
 * stored as a boxed Boolean. restore does nothing on a null Bundle; otherwise it sets both fields
 * before passing to the superclass. save lets the superclass write first.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChosenNumberActivity$$Icepick<T extends ChosenNumberActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galtatix.wabi.phone_number.activities.ChosenNumberActivity$$Icepick.", BUNDLERS);
  static {
    // Registered once in the static block, before any save or restore, under the same "address"
    // key that both directions use.
    BUNDLERS.put("address", new ParcelerIcePickBundler());
  }
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.address = H.<Address>getWithBundler(state, "address");
    target.paymentSet = H.getBoxedBoolean(state, "paymentSet");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "address", target.address);
    H.putBoxedBoolean(state, "paymentSet", target.paymentSet);
  }
}
