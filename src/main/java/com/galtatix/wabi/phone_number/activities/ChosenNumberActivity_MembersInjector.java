/*
 * Assigns the WabiService and WACompatManager dependencies directly to the activity's
 * package-visible fields, with one static setter per field.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.model.wa_compat.WACompatManager;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class ChosenNumberActivity_MembersInjector {
  public static void injectWabiService(ChosenNumberActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectWACompatManager(
      ChosenNumberActivity instance, WACompatManager waCompatManager) {
    instance.waCompatManager = waCompatManager;
  }
}
