/*
 * Stores the backend service on the sign-in screen, which uses it to fetch the user after sign-in.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class LoginHelperActivity_MembersInjector {
  public static void injectWabiService(LoginHelperActivity instance, WabiService wabiService) {
    // The field is package-private, so this injector has to stay in the screen's package.
    instance.wabiService = wabiService;
  }
}
