/*
 * Maps the status strings in server responses to enum constants and back. The Gson adapter
 * attached by @JsonAdapter reads a JSON string through fromValue and writes getValue, so the wire
 * form is the lower-case value, not the constant name.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Possible statuses of a server response
 */
@JsonAdapter(ResponseStatusEnum.Adapter.class)
public enum ResponseStatusEnum {

    /**
     * The call execution has no any errors produced
     */
    SUCCESS("success"),

    /**
     * Some error occurs during call
     */
    FAILURE("failure"),

    ;

    String value;

    ResponseStatusEnum(String value) {
        this.value = value;
    }

    /**
     * Matches text against each constant's value by exact, case-sensitive comparison. "success"
     * yields SUCCESS, while "Success", any unknown string or null yields null.
     */
    public static ResponseStatusEnum fromValue(String text) {
        for (ResponseStatusEnum b: ResponseStatusEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the wire value, so string concatenation shows success rather than SUCCESS.
     */
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<ResponseStatusEnum> {

        @Override
        public void write(JsonWriter jsonWriter, ResponseStatusEnum enumeration) throws IOException {
            writeValue(jsonWriter, enumeration);
        }

        @Override
        public ResponseStatusEnum read(JsonReader jsonReader) throws IOException {
            return readValue(jsonReader);
        }

        public void writeValue(JsonWriter jsonWriter, ResponseStatusEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        /**
         * An unrecognized status string reads as null rather than raising an error.
         */
        public ResponseStatusEnum readValue(JsonReader jsonReader) throws IOException {
            return ResponseStatusEnum.fromValue(String.valueOf(jsonReader.nextString()));
        }
    }

}
