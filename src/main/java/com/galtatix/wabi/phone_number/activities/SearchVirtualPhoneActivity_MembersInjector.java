/*
 * Static setters write each injected dependency straight into the matching package-visible field
 * of SearchVirtualPhoneActivity. Each call overwrites any earlier value and does no null check.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCodesHelper;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class SearchVirtualPhoneActivity_MembersInjector {
  public static void injectWabiService(SearchVirtualPhoneActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectGooglePlaces(SearchVirtualPhoneActivity instance, GooglePlaces googlePlaces) {
    instance.googlePlaces = googlePlaces;
  }

  public static void injectAreaCodesHelper(SearchVirtualPhoneActivity instance,
      AreaCodesHelper areaCodesHelper) {
    instance.areaCodesHelper = areaCodesHelper;
  }
}
