package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builds the fragment with an empty argument bundle, which is enough for checkArguments to pass.
 */
public final class InboxContactRequestsFragmentBuilder {

  private final Bundle bundle = new Bundle();

  /**
   * <p>Checks that arguments have been set on the supplied {@code target} fragment.</p>
   */
  public static final void checkArguments(@NonNull InboxContactRequestsFragment target) {
    // A fragment created without build() has no arguments and fails here.
    if (target.getArguments() == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }

  /**
   * <p>Creates a new instance of the fragment {@link InboxContactRequestsFragment}
   * initialized with the arguments set on this builder.</p>
   */
  @NonNull
  public InboxContactRequestsFragment build() {
    InboxContactRequestsFragment fragment = new InboxContactRequestsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }
}
