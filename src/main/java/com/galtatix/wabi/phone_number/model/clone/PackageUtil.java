package com.galtatix.wabi.phone_number.model.clone;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

public class PackageUtil {
  /**
   * Only packages visible to this app appear in the installed list.
   */
  public static boolean isWhatsAppBusinessInstalled(Context context) {
    return Stream.of(context.getPackageManager().getInstalledPackages(0))
        .filter((Predicate<PackageInfo>) packageInfo -> "com.whatsapp.w4b".equals(packageInfo.packageName))
        .findFirst()
        .isPresent();
  }
}
