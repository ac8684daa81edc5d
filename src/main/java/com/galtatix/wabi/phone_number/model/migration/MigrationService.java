/*
 * Runs one-off upgrade steps. On construction it subscribes to UpgradeAppBusEvent on RxBus. For
 * each event it compares the old and new version codes on the main thread to decide two things:
 * whether to log the user out, and whether to resend the push token after the next
 * UserDataRetrievedBusEvent.
 */
package com.galtatix.wabi.phone_number.model.migration;

import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.UpgradeAppBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UserDataRetrievedBusEvent;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.Product;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class MigrationService {

  private final WabiService wabiService;

  public MigrationService(WabiService wabiService) {
    this.wabiService = wabiService;
    // Subscribing here means building the service is enough to start listening; no separate start
    // call is needed.
    subscribeToUpgradeEvents();
  }

  private void subscribeToUpgradeEvents() {
    RxBus.getBus().ofType(UpgradeAppBusEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(upgradeAppBusEvent -> {
          Timber.d("Received App upgrade event");
          onAppUpgraded(upgradeAppBusEvent.getOldVersionCode(),
              upgradeAppBusEvent.getNewVersionCode());
        }, Timber::e);
  }

  public void onAppUpgraded(int oldVersionCode, int newVersionCode) {
    // Logout happens only when the code crosses 16600 upward. For example, 15500 to 17200 logs
    // out, while 16600 to 17200 does not.
    if (oldVersionCode < 16600 && newVersionCode >= 16600) {
      wabiService.logout();
    }
    if (Product.isWhatsAppProduct()) {
      // Both bounds must hold. For example, 15500 to 17200 qualifies, while 15800 to 17200 does
      // not.
      if (oldVersionCode <= 15700 && newVersionCode > 15800) {
        // resend the push token once user data has been retrieved
        RxBus.getBus().ofType(UserDataRetrievedBusEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe(userDataRetrievedBusEvent ->
                    wabiService.sendFcmToken()
                        .subscribe(() -> Timber.d("Successfully sent push token"),
                            throwable -> Timber.e(throwable, "failed to send push token")),
                Timber::e);
      }
    }
  }
}
