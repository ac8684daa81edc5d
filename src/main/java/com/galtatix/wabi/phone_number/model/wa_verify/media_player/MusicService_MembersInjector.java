/*
 * Sets MusicService's package-visible wabiService field directly, so that field must stay
 * non-private.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class MusicService_MembersInjector {
  public static void injectWabiService(MusicService instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }
}
