/*
 * Maps folder names between enum constants and lowercase JSON strings. The Adapter named by
 * @JsonAdapter makes Gson write and read "inbox", "archive" and "deleted" instead of the constant
 * names.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Name of folder
 */
@JsonAdapter(FolderEnum.Adapter.class)
public enum FolderEnum {

    INBOX("inbox"),
    ARCHIVE("archive"),
    DELETED("deleted");

    String value;

    FolderEnum(String value) {
        this.value = value;
    }

    /**
     * Scans the constants in order and compares each value with equals. Text with no match, or
     * null, gives null; for example, "Inbox" returns null because the match is case-sensitive.
     */
    public static FolderEnum fromValue(String text) {
        for (FolderEnum b : FolderEnum.values()) {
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

    public static class Adapter extends TypeAdapter<FolderEnum> {
        @Override
        public void write(final JsonWriter jsonWriter, final FolderEnum enumeration) throws IOException {
            jsonWriter.value(enumeration.getValue());
        }

        @Override
        public FolderEnum read(final JsonReader jsonReader) throws IOException {
            // nextString reads the token as text and fromValue looks it up, so an unknown folder
            // string leaves a null field instead of raising an error.
            return FolderEnum.fromValue(String.valueOf(jsonReader.nextString()));
        }
    }
}
