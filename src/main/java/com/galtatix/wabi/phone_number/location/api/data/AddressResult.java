/*
 * Gson model of the response envelope: the status string that GooglePlaces checks, and the Result
 * it unwraps when the status is OK.
 */
package com.galtatix.wabi.phone_number.location.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressResult {

  @SerializedName("result")
  @Expose
  private Result result;

  @SerializedName("status")
  @Expose
  private String status;

  public Result getResult() {
    return result;
  }

  public String getStatus() {
    return status;
  }
}
