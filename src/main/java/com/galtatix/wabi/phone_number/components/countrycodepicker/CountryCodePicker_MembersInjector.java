package com.galtatix.wabi.phone_number.components.countrycodepicker;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Sets the field directly, so phoneNumberUtil must stay non-private.
 */
public final class CountryCodePicker_MembersInjector {
  public static void injectPhoneNumberUtil(CountryCodePicker instance, PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }
}
