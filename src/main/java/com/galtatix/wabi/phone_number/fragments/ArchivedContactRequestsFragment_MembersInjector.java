/*
 * Static setters, one per method, that place the provided dependencies into the fragment's three
 * @Inject fields.
 */
package com.galtatix.wabi.phone_number.fragments;

import com.galtatix.wabi.phone_number.network.wabi.service.ContactRequestsManager;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class ArchivedContactRequestsFragment_MembersInjector {
  public static void injectWabiService(ArchivedContactRequestsFragment instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectContactRequestsManager(ArchivedContactRequestsFragment instance, ContactRequestsManager contactRequestsManager) {
    instance.contactRequestsManager = contactRequestsManager;
  }

  /**
   * The fragment declares its own phoneNumberUtil, which hides the parent's field of the same
   * name. This sets the subclass field, and ContactRequestsFragment_MembersInjector sets the
   * parent's.
   */
  public static void injectPhoneNumberUtil(ArchivedContactRequestsFragment instance, PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }
}
