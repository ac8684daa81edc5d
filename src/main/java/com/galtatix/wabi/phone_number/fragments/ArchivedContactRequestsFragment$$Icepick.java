/*
 * Writes the fragment's two @State flags, hasMore and updateFromServer, into a Bundle and reads
 * them back, under keys prefixed with this helper's class name.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ArchivedContactRequestsFragment$$Icepick<T extends ArchivedContactRequestsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep their initial values of true
    // and false.
    if (state == null) return;
    target.hasMore = H.getBoxedBoolean(state, "hasMore");
    target.updateFromServer = H.getBoxedBoolean(state, "updateFromServer");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedBoolean(state, "hasMore", target.hasMore);
    H.putBoxedBoolean(state, "updateFromServer", target.updateFromServer);
  }
}
