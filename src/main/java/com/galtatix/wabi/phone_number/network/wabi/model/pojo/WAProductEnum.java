/*
 * Pairs the product constants with the short codes "wa" and "wab" that appear in JSON. Gson uses
 * the nested Adapter because of @JsonAdapter: writing emits the code, and reading looks it up with
 * fromValue, which yields null for codes it does not know.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(WAProductEnum.Adapter.class)
public enum WAProductEnum {

    WHATSAPP("wa"),
    WHATSAPP_BUSINESS("wab");

    String value;

    /**
     * A linear scan with exact equals. For example "wab" gives WHATSAPP_BUSINESS, while "WA" or ""
     * gives null.
     */
    public static WAProductEnum fromValue(String text) {
        for (WAProductEnum b : WAProductEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    WAProductEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<WAProductEnum> {
        @Override
        public void write(JsonWriter jsonWriter, WAProductEnum product) throws IOException {
            jsonWriter.value(product.getValue());
        }

        @Override
        public WAProductEnum read(JsonReader jsonReader) throws IOException {
            return fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
