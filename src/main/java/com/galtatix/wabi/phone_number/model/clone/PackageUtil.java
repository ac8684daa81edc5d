/*
 * Checks whether the package named in the filter is among the packages PackageManager lists as
 * installed. The stream stops at the first exact name match.
 */
package com.galtatix.wabi.phone_number.model.clone;

import android.content.Context;

import com.annimon.stream.Stream;

public class PackageUtil {
  public static boolean isWhatsAppBusinessInstalled(Context context) {
    return Stream.of(context.getPackageManager().getInstalledPackages(0))
        .filter(packageInfo -> "com.whatsapp.w4b".equals(packageInfo.packageName))
        .findFirst()
        .isPresent();
  }
}
