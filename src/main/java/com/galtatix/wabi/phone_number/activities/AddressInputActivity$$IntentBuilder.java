/*
 * Builds the Intent that starts AddressInputActivity in two steps that enforce the required extra
 * by type. offersItem(...) must come first and is the only way to get an AllSet, whose optional
 * setters add address and locality. Each value is wrapped with Parcels and collected in one
 * Bundler, and build() copies that bundle into the Intent made in the constructor.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

// Generated code from Dart. Do not modify!
public class AddressInputActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler;

  public AddressInputActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, AddressInputActivity.class);
  }

  public class AllSet {
    public AllSet setAddress(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address address) {
      bundler.put("address", org.parceler.Parcels.wrap(address));
      return this;
    }
    public AllSet setLocality(com.galtatix.wabi.phone_number.model.virtualphone.Locality locality) {
      bundler.put("locality", org.parceler.Parcels.wrap(locality));
      return this;
    }
    
    public Intent build() {
      // Calling build() again puts the same extras into the same Intent instance.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
  
  public AllSet offersItem(com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem offersItem) {
    bundler.put("offersItem", org.parceler.Parcels.wrap(offersItem));
    return new AllSet();
  }
  
}
