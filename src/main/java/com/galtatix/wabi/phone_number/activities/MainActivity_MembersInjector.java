/*
 * Static setters that assign MainActivity's three package-private dependency fields. Each writes
 * the given value straight into the field without checking it, so this class has to live in
 * MainActivity's package.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker;
import com.galtatix.wabi.phone_number.model.migration.MigrationService;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class MainActivity_MembersInjector {
  public static void injectWabiService(MainActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectAppTracker(MainActivity instance, AppTracker appTracker) {
    instance.appTracker = appTracker;
  }

  public static void injectMigrationService(MainActivity instance, MigrationService migrationService) {
    instance.migrationService = migrationService;
  }
}
