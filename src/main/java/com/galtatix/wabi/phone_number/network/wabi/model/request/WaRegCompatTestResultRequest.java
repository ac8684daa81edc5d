/*
 * Request body that Gson serializes as "test_id" plus a "result" object, built from the RegResult
 * passed to the constructor.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RegResult;
import com.google.gson.annotations.SerializedName;

public class WaRegCompatTestResultRequest {

    @SerializedName(value = "test_id")
    String testId;

    @SerializedName(value = "result")
    RegResult result;

    public WaRegCompatTestResultRequest(String testId, RegResult result) {
        this.testId = testId;
        this.result = result;
    }
}
