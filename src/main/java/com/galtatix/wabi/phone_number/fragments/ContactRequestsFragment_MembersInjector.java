/*
 * Assigns the base fragment's PhoneNumberUtil field; the subclass's field of the same name is set
 * by its own injector.
 */
package com.galtatix.wabi.phone_number.fragments;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class ContactRequestsFragment_MembersInjector {
  public static void injectPhoneNumberUtil(ContactRequestsFragment instance, PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }
}
