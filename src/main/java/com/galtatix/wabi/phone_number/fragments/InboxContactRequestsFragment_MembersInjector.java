/*
 * Assigns the two injected services directly into the fragment's package-visible fields, with one
 * static method per field. Those fields must therefore stay non-private.
 */
package com.galtatix.wabi.phone_number.fragments;

import com.galtatix.wabi.phone_number.network.wabi.service.ContactRequestsManager;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class InboxContactRequestsFragment_MembersInjector {
  public static void injectWabiService(
      InboxContactRequestsFragment instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectContactRequestsManager(
      InboxContactRequestsFragment instance, ContactRequestsManager contactRequestsManager) {
    instance.contactRequestsManager = contactRequestsManager;
  }
}
