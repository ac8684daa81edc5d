/*
 * Maps the lower-case status strings used in JSON to constants. The Gson adapter writes getValue
 * and reads through fromValue. The Parcelable code stores name() instead, so JSON holds "trial"
 * while a parcel holds TRIAL.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(SubscriptionStatusEnum.Adapter.class)
public enum SubscriptionStatusEnum {
  TRIAL("trial"),
  PURCHASED("purchased"),
  RELEASED("released");

  String value;

  SubscriptionStatusEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Scans the constants in order and matches value exactly and case-sensitively: "trial" gives
   * TRIAL, while "Trial" or an unknown string gives null rather than an exception.
   */
  public static SubscriptionStatusEnum fromValue(String value) {
    for (SubscriptionStatusEnum status : SubscriptionStatusEnum.values()) {
      if (String.valueOf(status.value).equals(value)) {
        return status;
      }
    }

    return null;
  }

  public static class Adapter extends TypeAdapter<SubscriptionStatusEnum> {
    @Override
    public void write(JsonWriter jsonWriter, SubscriptionStatusEnum enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public SubscriptionStatusEnum read(JsonReader jsonReader) throws IOException {
      // The token must be a JSON string; its text is then matched by fromValue.
      Object value = jsonReader.nextString();
      return SubscriptionStatusEnum.fromValue((String.valueOf(value)));
    }
  }
}
