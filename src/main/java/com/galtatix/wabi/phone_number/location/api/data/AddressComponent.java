/*
 * Gson model for one address component: long and short names plus the type tags that PlacesUtil
 * matches on.
 */
package com.galtatix.wabi.phone_number.location.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressComponent {
  @SerializedName("long_name")
  @Expose
  private String longName;

  @SerializedName("short_name")
  @Expose
  private String shortName;

  @SerializedName("types")
  @Expose
  private List<String> types = new ArrayList<>();

  public String getLongName() {
    return longName;
  }

  public String getShortName() {
    return shortName;
  }

  public List<String> getTypes() {
    return types;
  }
}
