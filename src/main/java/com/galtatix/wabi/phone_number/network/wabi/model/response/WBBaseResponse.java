/*
 * Base of the server responses, holding the status, error code, error message and error data that
 * Gson maps from the JSON and Parceler copies into parcels. isSuccessful is true only when the
 * status is SUCCESS, so a missing status counts as failure.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.annimon.stream.Objects;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ResponseStatusEnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class WBBaseResponse implements Serializable {

    @SerializedName(value = "status")
    ResponseStatusEnum status = null;

    @SerializedName(value = "error_code")
    String errorCode = null;

    @SerializedName(value = "error_message")
    String errorMessage = null;

    @SerializedName(value = "error_data")
    HashMap<String, Object> errorData;

    public boolean isSuccessful() {
        return status == ResponseStatusEnum.SUCCESS;
    }

    public ResponseStatusEnum getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getErrorData() {
        return errorData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a base instance, even
        // when the fields match.
        if (o == null || getClass() != o.getClass()) return false;
        WBBaseResponse that = (WBBaseResponse) o;
        // errorData is left out of equality, and hashCode uses the same three fields so that equal
        // objects hash alike.
        return Objects.equals(status, that.status) &&
                Objects.equals(errorCode, that.errorCode) &&
                Objects.equals(errorMessage, that.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "class BaseResponse {\n" +
                "    status: " + toIndentedString(status) + "\n" +
                "    errorCode: " + toIndentedString(errorCode) + "\n" +
                "    errorMessage: " + toIndentedString(errorMessage) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Each newline gets four spaces after it, so a nested object's multi-line text lines up
        // under its field name; for example "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
