/*
 * Builds the Intent that opens PaymentMethodActivity, collecting optional extras in a Bundler
 * under the same keys the ExtraInjector reads. Each setter returns the builder so calls can be
 * chained, and the two model objects are wrapped with Parceler before they are stored. build()
 * copies whatever has been collected into the intent, so it should be called after all setters.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.f2prateek.dart.henson.Bundler;

import org.parceler.Parcels;

public class PaymentMethodActivity$$IntentBuilder
{
  private Bundler bundler = Bundler.create();
  private Intent intent;
  
  public PaymentMethodActivity$$IntentBuilder(Context context)
  {
    this.intent = new Intent(context, PaymentMethodActivity.class);
  }

  public PaymentMethodActivity$$IntentBuilder includeExtraFields(Boolean includeExtraFields) {
    this.bundler.put("includeExtraFields", includeExtraFields); return this;
  }

  public PaymentMethodActivity$$IntentBuilder offerData(OfferData offerData)
  {
    this.bundler.put("offerData", Parcels.wrap(offerData)); return this;
  }

  public PaymentMethodActivity$$IntentBuilder phonePackage(PhonePackage phonePackage) {
    this.bundler.put("phonePackage", Parcels.wrap(phonePackage)); return this;
  }

  public Intent build()
  {
    this.intent.putExtras(this.bundler.get());
    return this.intent; }
}
