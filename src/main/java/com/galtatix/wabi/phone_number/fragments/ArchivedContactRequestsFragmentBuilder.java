/*
 * Creates the fragment with an empty but non-null arguments Bundle. That is all checkArguments
 * needs, since it throws IllegalStateException only when a fragment has no arguments at all.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ArchivedContactRequestsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public static final void checkArguments(@NonNull ArchivedContactRequestsFragment fragment) {
    if (fragment.getArguments() == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }

  @NonNull
  public ArchivedContactRequestsFragment build() {
    ArchivedContactRequestsFragment f = new ArchivedContactRequestsFragment();
    f.setArguments(mArguments);
    return f;
  }
}
