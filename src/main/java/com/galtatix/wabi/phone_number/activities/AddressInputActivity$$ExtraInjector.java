/*
 * Copies the launching intent's extras into AddressInputActivity fields and unwraps each
 * Parcels-wrapped value back into its model type. offersItem is required, so a missing extra
 * throws IllegalStateException before either optional field is read. address and locality are
 * optional and keep their current values when absent. The keys match the ones
 * AddressInputActivity$$IntentBuilder writes.
 */
package com.galtatix.wabi.phone_number.activities;

import com.f2prateek.dart.Dart;

// Generated code from Dart. Do not modify!
public class AddressInputActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final AddressInputActivity target, Object source) {
    Object extra = null;

    extra = finder.getExtra(source, "offersItem");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'offersItem' for field 'offersItem' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.offersItem = (com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem) org.parceler.Parcels.unwrap((android.os.Parcelable) extra);

    extra = finder.getExtra(source, "address");
    if (extra != null) {
      target.address = (com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address) org.parceler.Parcels.unwrap((android.os.Parcelable) extra);
    }

    extra = finder.getExtra(source, "locality");
    if (extra != null) {
      target.locality = (com.galtatix.wabi.phone_number.model.virtualphone.Locality) org.parceler.Parcels.unwrap((android.os.Parcelable) extra);
    }
  }
}
