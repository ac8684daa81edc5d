/*
 * Sets the package-private loaderFactory field on an AreaCodesHelper that has already been built.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

public final class AreaCodesHelper_MembersInjector {
  public static void injectLoaderFactory(
      AreaCodesHelper instance, AreaCodesLoaderFactory loaderFactory) {
    instance.loaderFactory = loaderFactory;
  }
}
