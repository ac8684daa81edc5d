/*
 * Gson model of the details result that keeps only address_components; any other JSON fields are
 * skipped during parsing.
 */
package com.galtatix.wabi.phone_number.location.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
  @SerializedName("address_components")
  @Expose
  private List<AddressComponent> addressComponents;

  public List<AddressComponent> getAddressComponents() {
    return addressComponents;
  }
}
