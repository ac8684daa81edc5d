/*
 * Lists the activity statuses together with the strings used for them on the wire. The
 * @JsonAdapter annotation makes Gson use the nested Adapter, which writes getValue() and turns
 * strings back into constants through fromValue.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(WAActivityStatusEnum.Adapter.class)
public enum WAActivityStatusEnum {

    CODE_RECEIVED("code_received"),
    CODE_PLAYED("code_played");

    String value;

    /**
     * Scans the constants in declaration order and compares their strings exactly, so
     * "code_played" gives CODE_PLAYED, while "CODE_PLAYED", any other text, or null gives null.
     */
    public static WAActivityStatusEnum fromValue(String text) {
        for (WAActivityStatusEnum b : WAActivityStatusEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }

    WAActivityStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<WAActivityStatusEnum> {
        @Override
        public void write(JsonWriter jsonWriter, WAActivityStatusEnum status) throws IOException {
            jsonWriter.value(status.getValue());
        }

        @Override
        public WAActivityStatusEnum read(JsonReader jsonReader) throws IOException {
            // Gson's nextString also accepts a numeric token as text, and such a token maps to
            // null here.
            return fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
