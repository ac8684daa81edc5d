/*
 * Copies the three extras phonePackage, offerData and includeExtraFields from a source into the
 * matching fields of a PaymentMethodActivity through Dart's finder. The two model objects arrive
 * wrapped by Parceler and are unwrapped here. An absent extra leaves its field unchanged.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Parcelable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.f2prateek.dart.Dart;

import org.parceler.Parcels;

public class PaymentMethodActivity$$ExtraInjector
{
  public static void inject(Dart.Finder finder, PaymentMethodActivity activity, Object source)
  {
    Object extra = finder.getExtra(source, "phonePackage");
    if (extra != null) {
      activity.phonePackage = ((PhonePackage)Parcels.unwrap((Parcelable)extra));
    }
    extra = finder.getExtra(source, "offerData");
    if (extra != null) {
      activity.offerData = ((OfferData)Parcels.unwrap((Parcelable)extra));
    }
    extra = finder.getExtra(source, "includeExtraFields");
    if (extra != null) {
      activity.includeExtraFields = ((Boolean)extra);
    }
  }
}
