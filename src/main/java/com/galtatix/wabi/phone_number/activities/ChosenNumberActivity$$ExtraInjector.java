/*
 * Reads the launch extras of ChosenNumberActivity into its fields. offersItem is required and is
 * unwrapped from its Parcelable form, while locality is optional and the field is left untouched
 * when it is absent.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Parcelable;

import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.f2prateek.dart.Dart;

import org.parceler.Parcels;

public class ChosenNumberActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ChosenNumberActivity target, Object source) {
    Object offersItem = finder.getExtra(source, "offersItem");
    if (offersItem != null) {
      target.offersItem = (OffersItem) Parcels.unwrap((Parcelable) offersItem);
    } else {
      // A missing offersItem stops injection here, so locality is never read in that case.
      throw new IllegalStateException("Required extra with key 'offersItem' for field 'offersItem' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    Object locality = finder.getExtra(source, "locality");
    if (locality != null) {
      target.locality = (Locality) Parcels.unwrap((Parcelable) locality);
    }
  }
}
