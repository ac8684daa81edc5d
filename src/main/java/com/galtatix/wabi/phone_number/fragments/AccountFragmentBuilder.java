/*
 * Creates AccountFragment instances with an arguments Bundle and checks that a fragment has
 * received one.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class AccountFragmentBuilder {
  /**
   * The same Bundle instance is handed to every fragment this builder builds.
   */
  private final Bundle mArguments = new Bundle();

  public static final void validateArguments(
      @NonNull AccountFragment fragment) {
    // Any fragment made via build passes this check, since it gets a Bundle even when that Bundle
    // has no entries.
    if (fragment.getArguments() == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }

  @NonNull
  public AccountFragment build() {
    AccountFragment fragment = new AccountFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
