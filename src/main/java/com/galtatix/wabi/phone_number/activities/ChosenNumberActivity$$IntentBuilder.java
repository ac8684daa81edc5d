/*
 * Builds the Intent that starts ChosenNumberActivity as a staged builder. offersItem() is the only
 * way to reach AllSet, so the required offer is always wrapped into the bundle before build().
 * withLocality() can optionally add the locality, and build() copies the collected extras onto the
 * intent.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.f2prateek.dart.henson.Bundler;

import org.parceler.Parcels;

public class ChosenNumberActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler = Bundler.create();

  public ChosenNumberActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ChosenNumberActivity.class);
  }

  public AllSet offersItem(OffersItem offersItem) {
    bundler.put("offersItem", Parcels.wrap(offersItem));
    return new AllSet();
  }

  /**
   * AllSet writes to the outer builder's single intent and bundler, so chained calls all add to
   * the same extras.
   */
  public class AllSet {
    public AllSet withLocality(Locality locality) {
      bundler.put("locality", Parcels.wrap(locality));
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
