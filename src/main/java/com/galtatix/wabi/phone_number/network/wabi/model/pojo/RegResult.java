package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.galtatix.wabi.phone_number.model.wa_compat.WACompatResult;
import com.google.gson.annotations.SerializedName;

/**
 * Outcome of one WhatsApp registration check, as WACompatManager reports it back to the server
 * (compat_reg_result). http_code, status and reason are those of the check's answer; they stay
 * null when the check could not be made, and error then tells why.
 */
public class RegResult {

    @SerializedName("result")
    WACompatResult result;

    @SerializedName("http_code")
    Integer httpCode;

    @SerializedName("status")
    String status;

    @SerializedName("reason")
    String reason;

    @SerializedName("error")
    String error;

    public RegResult(WACompatResult result, Integer httpCode, String status, String reason, String error) {
        this.result = result;
        this.httpCode = httpCode;
        this.status = status;
        this.reason = reason;
        this.error = error;
    }

    public WACompatResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RegResult{" +
                "result=" + result +
                ", httpCode=" + httpCode +
                ", status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
