/*
 * Assigns an IFCMTokenChangedListener directly to the package-visible @Inject field of a
 * WBFirebaseInstanceIdService.
 */
package com.galtatix.wabi.phone_number.fcm.firebase;

import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;

public final class WBFirebaseInstanceIdService_MembersInjector {
  public static void injectTokenChangedListener(
      WBFirebaseInstanceIdService instance, IFCMTokenChangedListener tokenChangedListener) {
    instance.tokenChangedListener = tokenChangedListener;
  }
}
