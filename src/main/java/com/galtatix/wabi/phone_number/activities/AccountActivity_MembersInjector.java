/*
 * Writes the service straight into AccountActivity's package-private field, which therefore must
 * stay visible to this class.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class AccountActivity_MembersInjector {

  public static void injectWabiService(AccountActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }
}
