/*
 * Gson-mapped response body with registration fields. Only status and reason have getters;
 * toString prints every field.
 */
package com.galtatix.wabi.phone_number.model.wa_compat;

import com.google.gson.annotations.SerializedName;

public class WARegResponse {

  @SerializedName("method")
  private String method;

  @SerializedName("voice_wait")
  private int voiceWait;

  @SerializedName("sms_wait")
  private int smsWait;

  @SerializedName("length")
  private int length;

  @SerializedName("retry_after")
  private int retryAfter;

  @SerializedName("login")
  private String login;

  @SerializedName("status")
  private String status;

  @SerializedName("reason")
  private String reason;

  public String getStatus() {
    return status;
  }

  public String getReason() {
    return reason;
  }

  @Override public String toString() {
    // Null strings print as the text null inside quotes, so an absent value is visible in the
    // output.
    return "WARegResponse{" +
        "method='" + method + '\'' +
        ", voiceWait=" + voiceWait +
        ", smsWait=" + smsWait +
        ", length=" + length +
        ", retryAfter=" + retryAfter +
        ", login='" + login + '\'' +
        ", status='" + status + '\'' +
        ", reason='" + reason + '\'' +
        '}';
  }
}
