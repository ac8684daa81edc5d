/*
 * Lists the states a payment method can be in and maps them to the JSON strings "active" and
 * "awaiting_verify" through the Adapter named by @JsonAdapter.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(PaymentMethodStatusEnum.Adapter.class)
public enum PaymentMethodStatusEnum {

    ACTIVE("active"),
    AWAITING_VERIFY("awaiting_verify");

    String value;

    PaymentMethodStatusEnum(String value) {
        this.value = value;
    }

    /**
     * A case-sensitive scan of each constant. Text that matches none, including null, gives null,
     * and PaymentMethod.getStatus then turns a null status into ACTIVE.
     */
    public static PaymentMethodStatusEnum fromValue(String text) {
        for (PaymentMethodStatusEnum b : PaymentMethodStatusEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<PaymentMethodStatusEnum> {
        @Override
        public void write(final JsonWriter jsonWriter, final PaymentMethodStatusEnum enumeration) throws IOException {
            // Writes the lowercase value, so AWAITING_VERIFY becomes "awaiting_verify".
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public PaymentMethodStatusEnum read(final JsonReader jsonReader) throws IOException {
            return PaymentMethodStatusEnum.fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
