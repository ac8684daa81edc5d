/*
 * Saves the fragment's three @State fields, hasMore, unreadCount and updateFromServer, into a
 * Bundle under fixed keys and reads them back. They are stored boxed, so the Boolean and Integer
 * fields go through the Bundle as objects.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class InboxContactRequestsFragment$$Icepick<T extends InboxContactRequestsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment$$Icepick.", BUNDLERS);

  /**
   * A null state leaves the fields at their initial values. The superclass's restore runs after
   * the fields are read.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.hasMore = H.getBoxedBoolean(state, "hasMore");
    target.unreadCount = H.getBoxedInt(state, "unreadCount");
    target.updateFromServer = H.getBoxedBoolean(state, "updateFromServer");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedBoolean(state, "hasMore", target.hasMore);
    H.putBoxedInt(state, "unreadCount", target.unreadCount);
    H.putBoxedBoolean(state, "updateFromServer", target.updateFromServer);
  }
}
