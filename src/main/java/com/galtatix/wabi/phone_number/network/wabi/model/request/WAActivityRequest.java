/*
 * Request body that reports a code's activity as "code_id" plus a "status" string, which
 * WAActivityStatusEnum's adapter writes as its wire value.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAActivityStatusEnum;
import com.google.gson.annotations.SerializedName;

public class WAActivityRequest {

    @SerializedName(value = "code_id")
    private String codeId;

    @SerializedName(value = "status")
    private WAActivityStatusEnum status;

    public WAActivityRequest(String codeId, WAActivityStatusEnum status) {
        this.codeId = codeId;
        this.status = status;
    }
}
