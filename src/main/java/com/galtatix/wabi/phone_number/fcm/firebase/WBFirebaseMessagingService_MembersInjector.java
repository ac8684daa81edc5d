/*
 * Assigns an FCMMessagesHandler directly to the package-visible @Inject field of a
 * WBFirebaseMessagingService.
 */
package com.galtatix.wabi.phone_number.fcm.firebase;

import com.galtatix.wabi.phone_number.fcm.handler.FCMMessagesHandler;

public final class WBFirebaseMessagingService_MembersInjector {
  public static void injectMessagesHandler(
      WBFirebaseMessagingService instance, FCMMessagesHandler messagesHandler) {
    instance.messagesHandler = messagesHandler;
  }
}
