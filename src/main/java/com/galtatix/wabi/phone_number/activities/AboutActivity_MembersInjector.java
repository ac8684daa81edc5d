/*
 * Writes the service straight into AboutActivity's package-private field, which therefore must
 * stay visible to this class.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class AboutActivity_MembersInjector {

  public static void injectWabiService(AboutActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }
}
