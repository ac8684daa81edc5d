/*
 * Saves and restores the fragment's two @State fields, preUpdateUserResp and pendindMayShowWad, to
 * and from a Bundle under fixed string keys. The helper H holds the key prefix and the bundler map
 * and does the Bundle reads and writes. The response field goes through ParcelerIcePickBundler,
 * and the Boolean uses the helper's boxed methods.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;

import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AccountFragment$$Icepick<T extends AccountFragment> extends Injector.Object<T> {
  /**
   * Only preUpdateUserResp has an entry here; the lookup key must match the one used in restore
   * and save.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H;
  static {
    BUNDLERS.put("preUpdateUserResp", new ParcelerIcePickBundler());
    H = new Injector.Helper("com.galtatix.wabi.phone_number.fragments.AccountFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means no saved state, so both fields keep their initial values.
    if (state == null) {
      return;
    }
    target.preUpdateUserResp = H.getWithBundler(state, "preUpdateUserResp");
    target.pendindMayShowWad = H.getBoxedBoolean(state, "pendindMayShowWad");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent's state is written first here and restored last in restore.
    super.save(target, state);
    H.putWithBundler(state, "preUpdateUserResp", target.preUpdateUserResp);
    H.putBoxedBoolean(state, "pendindMayShowWad", target.pendindMayShowWad);
  }
}
