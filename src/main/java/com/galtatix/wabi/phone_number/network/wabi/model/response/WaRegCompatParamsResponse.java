/*
 * Holds a test id, a URL and a list of headers as Gson maps them from the JSON keys test_id, url
 * and headers, and exposes them read-only through getters.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Header;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaRegCompatParamsResponse {
    @SerializedName(value = "test_id")
    private String testId;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "headers")
    private List<Header> headers;

    public String getTestId() {
        return testId;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }
}
