/*
 * Maps the ways a code can be delivered to their wire strings "sms" and "voice". Gson picks the
 * nested Adapter through @JsonAdapter: it writes getValue() and reads through fromValue, so every
 * other string is read back as null instead of failing.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(WACodeMethodEnum.Adapter.class)
public enum WACodeMethodEnum {

    SMS("sms"),
    VOICE("voice");

    String value;

    /**
     * The match is exact and case-sensitive, so "SMS" finds no constant and the method returns
     * null, as it does for null input.
     */
    public static WACodeMethodEnum fromValue(String text) {
        for (WACodeMethodEnum b : WACodeMethodEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    WACodeMethodEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<WACodeMethodEnum> {
        @Override
        public void write(JsonWriter jsonWriter, WACodeMethodEnum method) throws IOException {
            // The output is the wire string, for example "voice", and not the constant name.
            jsonWriter.value(method.getValue());
        }

        @Override
        public WACodeMethodEnum read(JsonReader jsonReader) throws IOException {
            return fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
